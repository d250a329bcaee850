package com.oblatia.pregnancy.event;

/**
 * 意见反馈/柚子街/关注话题的新回复提示，msgType为消息类型
 */
public class FeedBackPromotionEvent {
    public int msgType;

    public FeedBackPromotionEvent(int msgType) {
        this.msgType = msgType;
    }
}
