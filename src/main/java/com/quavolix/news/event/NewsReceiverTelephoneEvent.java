package com.quavolix.news.event;

/**
 * 电话状态变了（来电时暂停视频）
 */
public class NewsReceiverTelephoneEvent {
    public int state;

    public NewsReceiverTelephoneEvent(int state) {
        this.state = state;
    }
}
