/*
 * Pairs a time-axis power model with an int position, both stored exactly as passed to the
 * constructor.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisPowerModel;

public class CheckDeletePowerEvent {
    public TimeAxisPowerModel powerModel;
    public int position;
    public CheckDeletePowerEvent(TimeAxisPowerModel powerModel, int position){
        this.powerModel = powerModel;
        this.position = position;
    }
    
}
