package com.quavolix.crsdk.video.core;

import android.widget.SeekBar;

import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.quavolix.crsdk.video.view.AdBaseVideoView;

/** Control layer of an ad video: play button, seek bar, times, title and full-screen switch. */
public interface IVideoOperate {

    void setVideoView(AdBaseVideoView videoView);

    void setVideoTime(String videoTime);

    void setVideoTitle(String title);

    void setVideoSize(String videoSize);

    void setVisibility2(int visibility);

    void show();

    /** Initial (not yet played) state; needFullScreen shows the full-screen button. */
    void showInit(boolean needFullScreen);

    void setShowTitleNotFull(boolean isShowTitleBarNotFull);

    /** Shows the title bar of the current mode (full-screen or inline). */
    void showTitleBar();

    void setProgress(int progress);

    int getProgress();

    void onSeek(AdBaseVideoView videoView, long position);

    void onProgress(AdBaseVideoView videoView, long position, long duration);

    /** Leaves full screen. */
    void normalScreen();

    boolean isFullScreenSwitching();

    boolean isFullScreen();

    SeekBar getSeekBar();

    /** Whether back / completion may leave full screen. */
    void allowCompleteNormalScreen(boolean allow);

    void toggleOperationViews();

    void showLoadingProgressBar(boolean isShow);

    boolean isShowLoading();

    void setOnScreenChangeListener(VideoOperateLayout.OnScreenChangeListener listener);
}
