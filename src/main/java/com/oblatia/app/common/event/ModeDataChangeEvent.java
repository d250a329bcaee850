package com.oblatia.app.common.event;

/**
 * Posted when the data of the current mode changes; data 1 asks the pages to refresh.
 */
public class ModeDataChangeEvent {
    public Object data;

    public ModeDataChangeEvent(Object data) {
        this.data = data;
    }
}
