package com.quavolix.crsdk.video.event;

/** Posted when a list video leaves for the full-screen page. */
public class JumpToFullEvent {

    public int position;
    public String uniqueVideoListId;

    public JumpToFullEvent(int position, String uniqueVideoListId) {
        this.position = position;
        this.uniqueVideoListId = uniqueVideoListId;
    }
}
