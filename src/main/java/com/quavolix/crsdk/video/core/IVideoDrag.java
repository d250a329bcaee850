package com.quavolix.crsdk.video.core;

import com.quavolix.crsdk.video.view.AdBaseVideoView;

/** Layer that handles drag gestures over an ad video (seek, volume, brightness). */
public interface IVideoDrag {

    void setVideoView(AdBaseVideoView videoView);

    void setVisibility2(int visibility);

    void show();

    void setVideoTime(String currentTime);

    void setVideoSize(String videoSize);

    void setVideoTitle(String title);
}
