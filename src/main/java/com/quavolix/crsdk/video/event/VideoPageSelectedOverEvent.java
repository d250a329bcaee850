package com.quavolix.crsdk.video.event;

/** Posted once the videos of a newly selected page have checked whether to start playing. */
public class VideoPageSelectedOverEvent {
}
