package com.oblatia.message.event;

/**
 * 删除了社区消息
 */
public class MsgCommunityDelEvent {
}
