package com.oblatia.message.event;

import com.oblatia.pushsdk.model.ChatModel;

import java.util.List;

/**
 * 公众号会话取到的消息；isAppend 为真时追加在已有消息之后
 */
public class ChatMsgEvent {
    public List<ChatModel> chatModels;
    public boolean isAppend;

    public ChatMsgEvent(List<ChatModel> chatModels, boolean isAppend) {
        this.chatModels = chatModels;
        this.isAppend = isAppend;
    }
}
