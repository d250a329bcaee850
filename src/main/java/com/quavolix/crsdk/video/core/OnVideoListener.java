package com.quavolix.crsdk.video.core;

import com.quavolix.crsdk.video.view.AdBaseVideoView;

/** Playback callbacks of an {@link AdBaseVideoView}. */
public interface OnVideoListener {

    void onBuffering(AdBaseVideoView videoView, int buffering);

    void onComplete(AdBaseVideoView videoView);

    void onError(AdBaseVideoView videoView, int what);

    void onLoad(AdBaseVideoView videoView, boolean isLoading);

    void onPause(AdBaseVideoView videoView);

    void onPrepared(AdBaseVideoView videoView);

    void onProgress(AdBaseVideoView videoView, long position, long duration);

    void onSeek(AdBaseVideoView videoView, long position);

    void onStart(AdBaseVideoView videoView);
}
