package com.oblatia.pregnancy.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 我的页面红点消息，msgType为消息种类
 */
public class MineDotMsgEvent {
    public int msgType;
    public HttpResult httpResult;

    public MineDotMsgEvent(int msgType, HttpResult httpResult) {
        this.msgType = msgType;
        this.httpResult = httpResult;
    }
}
