package com.oblatia.message.event;

/**
 * 资讯回复消息中的资讯、评论或回复已被删除
 */
public class ReplyNewsDeleteEvent {
}
