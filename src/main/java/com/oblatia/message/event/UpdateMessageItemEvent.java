package com.oblatia.message.event;

/**
 * 某类消息在列表中的那一行要换成新的内容和时间
 */
public class UpdateMessageItemEvent {
    private final int msgType;
    private final String content;
    private final String time;

    public UpdateMessageItemEvent(int msgType, String content, String time) {
        this.msgType = msgType;
        this.content = content;
        this.time = time;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
