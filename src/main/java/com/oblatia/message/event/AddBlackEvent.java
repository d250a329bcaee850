package com.oblatia.message.event;

/**
 * 把会话对方拉入了黑名单
 */
public class AddBlackEvent {
    private final String sessionId;

    public AddBlackEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
