/*
 * Holds one connected flag, set by the constructor.
 */
package com.velmefen.baby.event;

public class TimeAxisNetWorkChangedEvent {
    public boolean connected;
    public TimeAxisNetWorkChangedEvent(boolean connected){
    	this.connected = connected;
    }
}
