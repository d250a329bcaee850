package com.oblatia.message.ui.chat;

/**
 * 聊天状态
 */
public class ChatModelStatus {

    /**
     * 发送中
     */
    public final static int STATUS_PENDING = 0;
    /**
     * 已发送
     */
    public final static int STATUS_SENT = 1;
    /**
     * 发送失败
     */
    public final static int STATUS_FAILED = 2;
}
