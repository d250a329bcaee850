package com.quavolix.crsdk.video.event;

/**
 * Posted when a full-screen video page closes, so the list view it came from can take the play
 * state back.
 */
public class BackFullScreenEvent {

    public static final int STATUS_COMPLETED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;

    /** {@link #STATUS_PLAYING}, {@link #STATUS_PAUSED} or {@link #STATUS_COMPLETED}. */
    public int status;
    /** Position of the slot in its list. */
    public int position;
    /** Played time in milliseconds. */
    public long playedTime;
    /** Last reported progress point. */
    public int reportStatus;
    public String uniqueVideoListId;
    /** True when it comes from the ad detail video page rather than the plain full-screen page. */
    public boolean fromDetail;

    public BackFullScreenEvent(int status, int position, long playedTime, int reportStatus, String uniqueVideoListId, boolean fromDetail) {
        this.status = status;
        this.position = position;
        this.playedTime = playedTime;
        this.reportStatus = reportStatus;
        this.uniqueVideoListId = uniqueVideoListId;
        this.fromDetail = fromDetail;
    }
}
