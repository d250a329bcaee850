package com.oblatia.pregnancy.middleware.event;

/**
 * 冲印订单提交结果；keepOpen为true时订单页保持打开
 */
public class PostPrintOrderEvent {
    public String orderId;
    public boolean success;
    public String message;
    public boolean keepOpen;

    public PostPrintOrderEvent(String orderId, boolean success, String message) {
        this.orderId = orderId;
        this.success = success;
        this.message = message;
        // 失败时留在订单页，以便重试
        this.keepOpen = !success;
    }
}
