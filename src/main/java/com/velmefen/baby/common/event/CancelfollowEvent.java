/*
 * Event object carrying one cancelled flag, set by its constructor.
 */
package com.velmefen.baby.common.event;

public class CancelfollowEvent {
	public boolean cancelled;
	public CancelfollowEvent(boolean cancelled){
		this.cancelled=cancelled;
	}
}
