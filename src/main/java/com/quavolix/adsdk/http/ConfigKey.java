package com.quavolix.adsdk.http;

/**
 * 配置表key值
 */

public class ConfigKey {

    // 服务广告配置（有什么广告平台接入口 ，组装放到这个KEY）
    public static final String SERVER_AD = "SERVER_AD";
}
