/*
 * Holds one flag telling whether the source is the camera.
 */
package com.velmefen.baby.event;

public class ChooseSrcEvent {
    public boolean fromCamera;
    public ChooseSrcEvent(boolean fromCamera){
        this.fromCamera = fromCamera;
    }
}
