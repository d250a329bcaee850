/*
 * Carries a long baby id, a long update time and a time-axis model.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;

public class SyncTimeAxisEvent {
    public long babyId;
    public TimeAxisModel timeAxis;
    public long updateTime;
    /**
     * babyId and updateTime are adjacent longs, so swapping them compiles silently.
     */
    public SyncTimeAxisEvent(long babyId, long updateTime, TimeAxisModel timeAxis){
    	this.babyId = babyId;
    	this.updateTime = updateTime;
    	this.timeAxis = timeAxis;
    }
}
