/*
 * Holds a single success flag passed to its constructor.
 */
package com.velmefen.baby.event;

public class SaveDraftResultEvent {
     public boolean success;
    public SaveDraftResultEvent(boolean success){
        this.success = success;
    }

}
