package com.oblatia.message.event;

/**
 * 关闭消息页
 */
public class FinishMessageActvityEvent {
}
