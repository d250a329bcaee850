/*
 * Wraps one TimeAxisModel, assigned directly from the constructor argument.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;

public class GetTimeAxisEvent {
	public TimeAxisModel timeAxis;
	public GetTimeAxisEvent(TimeAxisModel timeAxis){
		this.timeAxis = timeAxis;
	}
}
