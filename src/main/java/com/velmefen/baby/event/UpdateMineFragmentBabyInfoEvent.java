/*
 * Holds an int baby id passed to its only constructor.
 */
package com.velmefen.baby.event;

public class UpdateMineFragmentBabyInfoEvent {
    public int babyId;
    public UpdateMineFragmentBabyInfoEvent(int babyId){
        this.babyId = babyId;
    }
}
