/*
 * Wraps one TimeAxisModel supplied through the constructor, stored without checks.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;

public class RebuildTimeAxisEvent {
    public TimeAxisModel timeAxis;
    public RebuildTimeAxisEvent(TimeAxisModel timeAxis){
    	this.timeAxis = timeAxis;
    }
}
