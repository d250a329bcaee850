/*
 * Carries a long timeline id plus a path string and a url string.
 */
package com.velmefen.baby.event;

public class DelVideoEvent {
    public long timelineId;
    public String path;
    public String url;
    /**
     * Both path and url are Strings, so swapping them compiles silently.
     */
    public DelVideoEvent(long timelineId,String path,String url){
        this.timelineId = timelineId;
        this.path = path;
        this.url =url;
    }
}
