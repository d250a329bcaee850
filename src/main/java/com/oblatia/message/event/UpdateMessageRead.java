package com.oblatia.message.event;

/**
 * 某类消息全部已读
 */
public class UpdateMessageRead {
    private final int msgType;

    public UpdateMessageRead(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
