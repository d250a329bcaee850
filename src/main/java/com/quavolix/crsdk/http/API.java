package com.quavolix.crsdk.http;

import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.core.StringUtils;

/**
 * 广告服务的接口：路径 + 请求方式（0 GET，1 POST）。
 * 服务器地址是设置项：系统属性 "pregnancy.server.SERVER_AD" 或 "pregnancy.server" 给出时使用它，否则用默认地址。
 */
public enum API implements IAPI {
    /**
     * 获取广告
     */
    AD_GET("/ad", 0),
    /**
     * 广告校验规则
     */
    AD_VALIDATE("/ad_rule", 0),
    /**
     * 广告配置
     */
    AD_GET_CONFIG("/ad_config", 0),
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
     * 曝光时长上报
     */
    AD_SHOW_PERIOD_STATICS("/ad_show_period", 1),
    /**
     * 校验日志上报
     */
    AD_VALIDATE_LOG("/ad_rule_log", 1),
    /**
     * 广告行为上报
     */
    AD_STATIC("/ad_statistics", 1),
    /**
     * 关闭广告上报
     */
    AD_CLOSE("/ad_close", 1),
    /**
     * 落地页加载统计
     */
    AD_PAGE_LOAD_STATICS("/ad_page_load", 1),
    /**
     * 落地页分享统计
     */
    AD_PAGE_SHARE_STATICS("/ad_page_share", 1),
    /**
     * 第三方监测失败上报
     */
    AD_PING_FAILED_STATICS("/ad_ping_failed", 1),
    /**
     * 体验流
     */
    TRY_FEEDS("/try_feeds", 0),
    /**
     * 体验流点击
     */
    TRY_VIEWACT("/try_viewact", 1),
    /**
     * 体验流批量统计
     */
    BATCH_STAT("/try_stat", 1),
    /**
     * 柚子街入口
     */
    ONLYOU_INDEX("/onlyou/index", 0),
    /**
     * 柚子街入口统计
     */
    ONLYOU_STAT("/onlyou/stat", 1);

    private static final String DEFAULT_HOST = "http://ad.apphost.example";

    private final String path;
    private final int method;

    API(String path, int method) {
        this.path = path;
        this.method = method;
    }

    /**
     * 广告服务器地址
     */
    public static String getHost() {
        String base = System.getProperty("pregnancy.server");
        String host = System.getProperty("pregnancy.server.SERVER_AD", base != null ? base : DEFAULT_HOST);
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    @Override
    public String getUrl() {
        return getHost() + path;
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
