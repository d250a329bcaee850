package com.oblatia.pregnancy.event;

/**
 * 推送/消息数变化。payload为收到的消息列表或发起方的名字，为空时表示需要整体刷新；count为消息条数
 */
public class PushMsgEvent {
    public int count;
    public Object payload;

    public PushMsgEvent() {
    }

    public PushMsgEvent(int count) {
        this.count = count;
    }

    public PushMsgEvent(int count, Object payload) {
        this.count = count;
        this.payload = payload;
    }

    public PushMsgEvent(String from, int count) {
        this(count, from);
    }
}
