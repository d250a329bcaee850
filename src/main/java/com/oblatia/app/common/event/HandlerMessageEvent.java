package com.oblatia.app.common.event;

/**
 * A handler-style message (what + obj) delivered through the EventBus.
 */
public class HandlerMessageEvent {
    public int what;
    public Object obj;

    public HandlerMessageEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
