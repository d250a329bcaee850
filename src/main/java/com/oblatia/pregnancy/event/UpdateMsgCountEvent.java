package com.oblatia.pregnancy.event;

/**
 * 消息数需要刷新
 */
public class UpdateMsgCountEvent {
}
