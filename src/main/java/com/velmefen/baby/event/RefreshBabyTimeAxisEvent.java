/*
 * Holds a baby id as an int, not a long.
 */
package com.velmefen.baby.event;

public class RefreshBabyTimeAxisEvent {
    public int babyId;
    public RefreshBabyTimeAxisEvent(int babyId){
    	this.babyId = babyId;
    }
}
