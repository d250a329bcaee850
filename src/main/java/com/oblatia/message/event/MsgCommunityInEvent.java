package com.oblatia.message.event;

/**
 * 收到了一条社区消息
 */
public class MsgCommunityInEvent {
    public int type;

    public MsgCommunityInEvent(int type) {
        this.type = type;
    }
}
