package com.oblatia.framework.skin;

/**
 * Posted on the EventBus after the skin changed; views repaint themselves with the new colours.
 */
public class SkinUpdateEvent {
    public Object data;

    public SkinUpdateEvent(Object data) {
        this.data = data;
    }
}
