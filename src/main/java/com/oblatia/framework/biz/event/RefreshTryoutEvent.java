package com.oblatia.framework.biz.event;

/**
 * A trial activity changed; its list is refreshed.
 */
public class RefreshTryoutEvent {
    public int id;

    public RefreshTryoutEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
