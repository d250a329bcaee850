package com.oblatia.pregnancy.tools.event.chunyu;

/**
 * 春雨医生，聊天，回复事件
 *
 */
public class ChunYuChatReplyEvent {
}
