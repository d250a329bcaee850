/*
 * Carries a success flag and the long id of the affected baby.
 */
package com.velmefen.baby.event;

public class AddPhotoDoneEvent {
    public boolean success;
    public long babyId;
    public AddPhotoDoneEvent(boolean success, long babyId){
        this.success = success;
        this.babyId = babyId;
    }
}
