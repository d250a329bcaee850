package com.oblatia.framework.biz.event;

/**
 * The shopping (Taobao) SDK reported an error.
 */
public class TaeErrorEvent {
    public int code;
    public String message;

    public TaeErrorEvent() {
    }

    public TaeErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
