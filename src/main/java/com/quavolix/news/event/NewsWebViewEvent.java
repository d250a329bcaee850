package com.quavolix.news.event;

/**
 * 资讯网页加载的结果
 */
public class NewsWebViewEvent {
    public enum EventType {
        LOAD_DATA_SUCCESS,
        LOAD_DATA_FAIL
    }

    private final long eventId;
    private final EventType eventType;
    private final long createTime;

    public NewsWebViewEvent(long eventId, EventType eventType) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.createTime = System.currentTimeMillis();
    }

    public long getEventId() {
        return eventId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public EventType getType() {
        return eventType;
    }

    public long getCreateTime() {
        return createTime;
    }
}
