package com.quavolix.news.event;

/**
 * 资讯网页加载的结果；eventId 为详情页的创建时间
 */
public class NewsWebViewEvent {
    public enum EventType {
        LOAD_DATA_SUCCESS,
        LOAD_DATA_FAIL
    }

    private final long eventId;
    private final EventType eventType;
    public NewsWebViewEvent(long eventId, EventType eventType) {
        this.eventId = eventId;
        this.eventType = eventType;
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

    /** 发出事件的页面的创建时间（即 eventId），页面据此认出自己的事件 */
    public long getCreateTime() {
        return eventId;
    }
}
