package com.oblatia.app.common.event;

/**
 * Posted on the EventBus when the user logs out.
 */
public class ExitLoginEvent {
    public ExitLoginEvent() {
    }
}
