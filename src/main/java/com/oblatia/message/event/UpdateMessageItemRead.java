package com.oblatia.message.event;

/**
 * 某类消息（话题 topicId 下的）已读
 */
public class UpdateMessageItemRead {
    private final int msgType;
    private final int topicId;

    public UpdateMessageItemRead(int msgType, int topicId) {
        this.msgType = msgType;
        this.topicId = topicId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getTopicId() {
        return topicId;
    }
}
