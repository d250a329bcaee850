/*
 * Contract for handlers of incoming push data, each run through a single process call.
 */
package com.oblatia.pregnancy.push.processor;

/**
 * 消息处理器
 */
public interface MsgProcessor {

    void process();

}
