/*
 * Pairs a success flag with a cover url string, stored as given.
 */
package com.velmefen.baby.event;

public class UploadCoverEvent {
    public boolean success;
    public String coverUrl;
    public UploadCoverEvent(boolean success,String coverUrl){
        this.success = success;
        this.coverUrl = coverUrl;
    }
}
