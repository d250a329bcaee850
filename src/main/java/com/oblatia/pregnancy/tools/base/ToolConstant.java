/*
 * Groups fixed values shared by the tools code: web page addresses for sharing and help, two
 * action strings, and a retry count of 3. Every field is static, so no instance is needed.
 */
package com.oblatia.pregnancy.tools.base;

public class ToolConstant {
    public final static String shareImageUrl = "http://static.example/share/app_weibo_2.2.jpg";
    /**
     * 胎动和能不能吃网页地址
     */
    public static final String babyMovementUrl = "http://tools.example/baby-movement";
    public static final String eatableIndexUrl = "http://tools.example/eatable-index";
    /**
     * 男还是女说明网页
     */
    public static final String boyOrGirlHelpUrl = "http://help.example/help/boy_or_girl.html";

    public static final String refundAction = "refund";

    public static final String registerReminderAction = "register.action.reminders";
    public static final int retryCount = 3;
}
