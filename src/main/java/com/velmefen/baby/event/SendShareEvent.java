/*
 * Pairs a platform string with a long timeline id, stored as given.
 */
package com.velmefen.baby.event;

public class SendShareEvent {
    public String platform;
    public long timelineId;
    public SendShareEvent(String platform, long timelineId){
        this.platform = platform;
        this.timelineId = timelineId;
    }
}
