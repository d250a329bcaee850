/*
 * Pairs an int position with a path string, stored as given.
 */
package com.velmefen.baby.event;

public class DeletePhotoEvent {
    public int position;
    public String path;
    public DeletePhotoEvent(int position, String path){
        this.position = position;
        this.path = path;
    }
}
