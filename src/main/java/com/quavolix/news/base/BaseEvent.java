/*
 * Carries a numeric event id through the event bus; the no-argument constructor leaves it at 0.
 */
package com.quavolix.news.base;

/**
 * 类描述:事件bus BaseEvent
 */
public class BaseEvent {
    private long eventId;

    public BaseEvent() {
    }

    public BaseEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getId() {
        return eventId;
    }
}
