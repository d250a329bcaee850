/*
 * Defines a single-step unit of work that a dispatcher creates and a receiver runs.
 */
package com.oblatia.framework.biz.push.msgprocess;

/**
 * 消息处理器
 */

public interface MsgProcessor {

    public abstract void process();

}
