package com.quavolix.crsdk.video.view;

import java.io.Serializable;

/** How a JC video view behaves: auto play, full screen, sound, finished overlay, size. */
public class VideoViewSetInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Starts by itself once at least half of the view is on screen. */
    public boolean isNeedAutoPlay;
    /** The view already is the full-screen player (no jump to full screen on click). */
    public boolean isFullScreen;
    /** Plays with sound; otherwise muted. */
    public boolean isNeedVoice;
    /** Hides the full-screen button. */
    public boolean isNotNeedFullScreen;
    /** Shows the finished overlay with its button when playing ends. */
    public boolean isNeedFinishContent;
    public int viewWidth;
    public int viewHeight;

    public VideoViewSetInfo(boolean isNeedAutoPlay, boolean isFullScreen, boolean isNeedVoice, boolean isNotNeedFullScreen,
                            boolean isNeedFinishContent, int viewWidth, int viewHeight) {
        this.isNeedAutoPlay = isNeedAutoPlay;
        this.isFullScreen = isFullScreen;
        this.isNeedVoice = isNeedVoice;
        this.isNotNeedFullScreen = isNotNeedFullScreen;
        this.isNeedFinishContent = isNeedFinishContent;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
