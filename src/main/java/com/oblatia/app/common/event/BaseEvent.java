package com.oblatia.app.common.event;

/**
 * Common parent of simple EventBus events.
 */
public class BaseEvent {
    public BaseEvent() {
    }
}
