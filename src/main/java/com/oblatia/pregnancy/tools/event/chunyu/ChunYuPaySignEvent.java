/*
 * Carries one signature string, stored as given, including null.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

/**
 * 支付宝签名
 *
 */
public class ChunYuPaySignEvent {

    public String sign;

    public ChunYuPaySignEvent(String sign) {
        this.sign = sign;
    }
}
