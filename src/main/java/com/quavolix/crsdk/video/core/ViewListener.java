package com.quavolix.crsdk.video.core;

/**
 * Clicks and progress of a JC video view (list / topic / open-screen ad videos), passed back to
 * the page that shows it.
 */
public interface ViewListener {

    /** The video surface itself was tapped. */
    void onClickVideoView();

    /** Replay was tapped on the finished overlay. */
    void onClickReplayOver();

    /** Play was tapped. */
    void onClickPlayOver();

    /** Pause was tapped. */
    void onClickPauseOver();

    void onClickFullScreen();

    /** The "finished" content (e.g. detail button) was tapped. */
    void onClickComplte();

    /** Seek bar released; the flag says whether playback had begun / is the full video. */
    void onSeekTouchUp(boolean flag);

    /** Seek bar touched; the flag says whether playback had begun / is the full video. */
    void onSeekTouchDown(boolean flag);

    void onClickBack();

    /** Playback reached one of the reported progress points. */
    void onProgressStatusCallback(VideoProgressStatus videoProgressStatus);
}
