package com.oblatia.framework.biz.push;

/**
 * 推送平台类型
 */

public class PushClientType {

    // socket长链接方式
    public static final int socket = 0;
    // 小米推送平台方式
    public static final int miPush = 1;
    // 两种都使用
    public static final int both = 2;
}
