/*
 * Reports whether a topic has replies. The constructor always overrides the false default.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 检查帖子是否有回复的事件
 */
public class CheckCircleReplyEvent {
    public boolean hasReply = false;

    public CheckCircleReplyEvent(boolean hasReply) {
        this.hasReply = hasReply;
    }
}
