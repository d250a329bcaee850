package com.oblatia.message.event;

/**
 * 关闭小柚子消息页
 */
public class FinishXiaoyouziActivityEvent {
}
