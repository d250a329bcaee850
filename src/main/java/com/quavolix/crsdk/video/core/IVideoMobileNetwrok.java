package com.quavolix.crsdk.video.core;

import com.quavolix.crsdk.video.view.AdBaseVideoView;

/** Prompt shown over an ad video when it would play on mobile data. */
public interface IVideoMobileNetwrok {

    void setVideoView(AdBaseVideoView videoView);

    void setVideoTime(String videoTime);

    void setVideoTitle(String title);

    void setVideoSize(String videoSize);

    void setVisibility2(int visibility);

    void show();
}
