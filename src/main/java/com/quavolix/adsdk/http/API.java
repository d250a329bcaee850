package com.quavolix.adsdk.http;

import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告服务的接口：路径 + 请求方式（0 GET，1 POST）。
 * 服务器地址是设置项：系统属性 "pregnancy.server.SERVER_AD" 或 "pregnancy.server" 给出时使用它，
 * 否则按 {@link #getHostMap(boolean)} 选定的正式或测试地址。
 */
public enum API implements IAPI {
    /**
     * 获取广告
     */
    AD_GET("/ad", 0),
    /**
     * 启动广告配置
     */
    AD_GET_SECOND_DURATION("/ad_config", 0),
    /**
     * 启动统计
     */
    AD_START_STATICS("/ad_start", 1),
    /**
     * 广告图片加载耗时
     */
    IMAGE_LOAD_STATICS("/ad_image_load", 1),
    /**
     * 需要统计库存的广告位
     */
    AD_LIST_FOR_STATICS("/ad_position", 0),
    /**
     * 库存上报
     */
    AD_KUCUN_STATICS("/ad_stock", 1),
    /**
     * 广告行为上报
     */
    AD_STATIC("/ad_statistics", 1),
    /**
     * 关闭广告上报
     */
    AD_CLOSE("/ad_close", 1);

    private static final String SERVER_AD = "SERVER_AD";
    private static final Map<String, String> sHostMap = new HashMap<String, String>();

    static {
        getHostMap(false);
    }

    private final String path;
    private final int method;

    API(String path, int method) {
        this.path = path;
        this.method = method;
    }

    /**
     * 选定正式或测试环境的服务器地址，返回地址表
     */
    public static synchronized Map<String, String> getHostMap(boolean isDebug) {
        String base = System.getProperty("pregnancy.server");
        String defaultHost = isDebug ? "http://test.ad.apphost.example" : "http://ad.apphost.example";
        String host = System.getProperty("pregnancy.server." + SERVER_AD, base != null ? base : defaultHost);
        sHostMap.put(SERVER_AD, host.endsWith("/") ? host.substring(0, host.length() - 1) : host);
        return sHostMap;
    }

    @Override
    public String getUrl() {
        return sHostMap.get(SERVER_AD) + path;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public boolean equals(String name) {
        return StringUtils.isEqual(name, this.name());
    }
}
