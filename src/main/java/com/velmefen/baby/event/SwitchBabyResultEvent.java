/*
 * Carries a BabyInfoDO with an optional int result code and message.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.data.BabyInfoDO;

public class SwitchBabyResultEvent {
    /**
     * No constructor assigns success, so every instance starts true unless it is reassigned.
     */
    public boolean success = true;
    public int code;
    public String message;
    public BabyInfoDO babyInfo;
    /**
     * Leaves code at 0 and message null; the String constructor also leaves code at 0.
     */
    public SwitchBabyResultEvent(BabyInfoDO babyInfo){
        this.babyInfo = babyInfo;
    }
    public SwitchBabyResultEvent(BabyInfoDO babyInfo,int code, String message){
        this.message = message;
        this.code = code;
        this.babyInfo = babyInfo;
    }
    public SwitchBabyResultEvent(BabyInfoDO babyInfo,String message){
        this.message = message;
        this.babyInfo = babyInfo;
    }
}
