/*
 * Event carrying an int code and a message, both set by the constructor; it also defines the
 * constants 0 and 1.
 */
package com.oblatia.pregnancy.event;

/**
 * 用于礼包详情的数据回传
 */

public class ExpectantPackageDetailCallBackEvent {
    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;

    public int code;
    public String message;

    public ExpectantPackageDetailCallBackEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
