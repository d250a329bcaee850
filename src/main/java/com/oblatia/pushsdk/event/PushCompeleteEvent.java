/*
 * An empty marker event with no fields, so a subscriber learns only that it was posted.
 */
package com.oblatia.pushsdk.event;

/**
 * eventBus 事件对象
 */

public class PushCompeleteEvent {
    public PushCompeleteEvent() {
    }
}
