/*
 * Holds one success flag, assigned by its single constructor.
 */
package com.velmefen.baby.event;

public class OpHuCaiTaskEvent {

    public boolean success;

    public OpHuCaiTaskEvent(boolean success) {
        this.success = success;
    }

}
