package com.quavolix.crsdk.video.event;

/** Posted by the JC media manager when the shared player starts or stops playing. */
public class VideoManagerStatus {

    public boolean isPlaying;

    public VideoManagerStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
