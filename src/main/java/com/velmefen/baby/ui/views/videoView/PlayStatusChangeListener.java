package com.velmefen.baby.ui.views.videoView;

/**
 * 视频播放状态与控制条变化的回调。
 */
public interface PlayStatusChangeListener {

    void onPrepared();

    void onPlaybackResumed();

    void onPlaybackPaused();

    void onProgressChanged(long currentPosition, long duration);

    void onBufferingStarted();

    void onPlaybackStopped();

    void onPlaybackError();

    void onPlaybackCompleted();

    void onSeekEnded();

    void onControllerHidden();

    void onControllerShown();

    void onControllerVisibilityChanged(boolean visible);
}
