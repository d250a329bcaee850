package com.oblatia.pregnancy.middleware.event;

/**
 * 有赞下单，orderData为订单号
 */
public class YouZanOrderEvent {
    public String orderData;

    public YouZanOrderEvent(String orderData) {
        this.orderData = orderData;
    }
}
