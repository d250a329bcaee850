package com.oblatia.message.event;

import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.SocketOperationKey;

/**
 * 收到私信，或发出的私信有了回执
 */
public class ReceiveChatEvent {
    private final SocketOperationKey key;
    private final ChatModel chatModel;

    public ReceiveChatEvent(SocketOperationKey key, ChatModel chatModel) {
        this.key = key;
        this.chatModel = chatModel;
    }

    public SocketOperationKey getKey() {
        return key;
    }

    public SocketOperationKey getType() {
        return key;
    }

    public ChatModel getChatModel() {
        return chatModel;
    }
}
