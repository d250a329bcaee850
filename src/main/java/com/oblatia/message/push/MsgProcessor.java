package com.oblatia.message.push;

/**
 * 消息处理器
 */
public interface MsgProcessor {
    /**
     * 操作推送消息
     */
    void process();
}
