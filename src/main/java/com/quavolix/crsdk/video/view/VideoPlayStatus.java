package com.quavolix.crsdk.video.view;

import android.content.Context;

import java.io.Serializable;

/**
 * Play state of one video slot (a list row, a topic header, the open-screen video...). The same
 * object is kept by the list config per position and handed to the full-screen page in an
 * Intent, so it must stay serializable and holds no reference to the context.
 */
public class VideoPlayStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Id of the list (page) the slot belongs to; the media manager resets by this id. */
    public String uniqueVideoListId;
    public boolean isPlaying;
    /** The player was set up for this slot at least once. */
    public boolean isInited;
    public boolean isPaused;
    public boolean isCompleted;
    /** The list was scrolled by the user since the slot was bound; blocks the first auto play. */
    public boolean isScrolled;
    /** The list is being scrolled right now. */
    public boolean isScrolling;
    /** Played position in milliseconds, where a later start resumes. */
    public long progress;
    /** Number of play starts reported for this slot. */
    public int reportPlay;
    /** Last reported progress point (see VideoProgressStatus values). */
    public int reportStatus;

    /**
     * @param context           only used to build the id when none is given
     * @param uniqueVideoListId id of the list the slot belongs to
     */
    public VideoPlayStatus(Context context, String uniqueVideoListId) {
        if (uniqueVideoListId == null || uniqueVideoListId.length() == 0) {
            uniqueVideoListId = (context != null ? context.getClass().getSimpleName() : "video")
                    + "_" + System.currentTimeMillis();
        }
        this.uniqueVideoListId = uniqueVideoListId;
    }

    /** Sets the four state flags at once. */
    public void changeVideoPlayStatus(boolean isPlaying, boolean isInited, boolean isPaused, boolean isCompleted) {
        this.isPlaying = isPlaying;
        this.isInited = isInited;
        this.isPaused = isPaused;
        this.isCompleted = isCompleted;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /** Back to the state of a slot that was never played (progress is kept). */
    public void reset() {
        changeVideoPlayStatus(false, false, false, false);
        isScrolled = false;
        isScrolling = false;
    }

    @Override
    public String toString() {
        return "VideoPlayStatus{" + uniqueVideoListId + ", playing=" + isPlaying + ", inited=" + isInited
                + ", paused=" + isPaused + ", completed=" + isCompleted + ", progress=" + progress + '}';
    }
}
