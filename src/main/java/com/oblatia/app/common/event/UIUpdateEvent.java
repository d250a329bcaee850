package com.oblatia.app.common.event;

/**
 * Posted when the skin has changed, so that shown screens apply it again.
 */
public class UIUpdateEvent {
    public UIUpdateEvent() {
    }
}
