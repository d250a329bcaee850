package com.oblatia.framework.ui.event;

/**
 * Posted to have the try-out page refresh the given item.
 */
public class RefreshTryoutEvent {
    public int id;

    public RefreshTryoutEvent(int id) {
        this.id = id;
    }
}
