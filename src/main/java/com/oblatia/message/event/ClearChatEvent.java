package com.oblatia.message.event;

/**
 * 清空了会话的聊天记录
 */
public class ClearChatEvent {
    private final String sessionId;

    public ClearChatEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
