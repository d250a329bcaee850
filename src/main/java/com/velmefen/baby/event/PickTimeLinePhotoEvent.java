/*
 * Pairs an int position with a photo count; both are ints, so argument order matters.
 */
package com.velmefen.baby.event;

public class PickTimeLinePhotoEvent {
    public int position;
    public int photoCount;
    public PickTimeLinePhotoEvent(int position, int photoCount){
        this.position = position;
        this.photoCount = photoCount;
    }
}
