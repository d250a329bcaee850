package com.oblatia.pushsdk;

/**
 * 推送通道类型：socket 长连接和各厂商推送，服务端下发的 channel 取同样的值
 */
public class PushClientType {
    /** socket 长连接 */
    public static final Integer SOCKET = 0;
    /** 小米推送 */
    public static final Integer XIAOMI = 1;
    /** 极光推送 */
    public static final Integer JPUSH = 2;
    /** 华为推送 */
    public static final Integer HUAWEI = 3;
    /** OPPO推送 */
    public static final Integer OPPO = 4;
    /** VIVO推送 */
    public static final Integer VIVO = 5;
    /** 占位：取本地保存的基础通道 */
    public static final Integer BASE = -1;
    /** 以 app-id/app-key 注册推送的客户端 */
    public static final Integer APP_KEY_CLIENT = 100;
}
