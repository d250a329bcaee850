package com.oblatia.framework.ui.event;

/**
 * Posted to have the try-out page refresh the given item.
 */
public class RefreshTryoutEvent {
    public String id;

    public RefreshTryoutEvent(String id) {
        this.id = id;
    }
}
