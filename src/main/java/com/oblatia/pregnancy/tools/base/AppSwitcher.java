package com.oblatia.pregnancy.tools.base;

import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;

/**
 * 工具模块的应用开关：两种模式兼容版本、品牌版本，以及随应用不同的名称、分享与接入参数
 */
public class AppSwitcher {

    private static final String APP_NAME = "晨星助手";
    private static final String SHORT_APP_NAME = "晨星";
    private static final String BRAND_NAME = "晨星孕育";
    // 音频平台的接入参数
    private static final String MEDIA_APP_KEY = "MEDIA_APP_KEY";
    private static final String MEDIA_APP_SECRET = "MEDIA_APP_SECRET";

    // 意见反馈分类：能不能吃、春雨问诊、故事
    private static final int FEEDBACK_CAN_EAT = 8;
    private static final int FEEDBACK_CHUNYU = 9;
    private static final int FEEDBACK_STORY = 10;

    // 两种模式兼容版本
    private boolean compact;
    // 品牌版本
    private boolean brandMode;

    private AppSwitcher() {
    }

    private static final class Holder {
        static final AppSwitcher INSTANCE = new AppSwitcher();
    }

    public static AppSwitcher getInstance() {
        return Holder.INSTANCE;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setBrandMode(boolean brandMode) {
        this.brandMode = brandMode;
    }

    public boolean isBrandMode() {
        return brandMode;
    }

    public String getAppName() {
        return APP_NAME;
    }

    /**
     * 名称前缀：品牌版本用品牌名，否则用简称
     */
    public String getBrandName() {
        return brandMode ? BRAND_NAME : SHORT_APP_NAME;
    }

    /**
     * 新浪微博分享内容末尾的标识
     */
    public String getShareTag() {
        return " @" + APP_NAME;
    }

    public String getDownloadUrl() {
        return viewUrl("/download.html");
    }

    public String getShareIconUrl() {
        return viewUrl("/images/share_icon.png");
    }

    /**
     * 新浪微博分享视频的链接
     */
    public String getShareLink() {
        return viewUrl("/share/video.html");
    }

    public String getAppKey() {
        return MEDIA_APP_KEY;
    }

    public String getAppSecret() {
        return MEDIA_APP_SECRET;
    }

    /**
     * 故事的意见反馈分类
     */
    public int getIconSize() {
        return FEEDBACK_STORY;
    }

    /**
     * 能不能吃的意见反馈分类
     */
    public int getTabHeight() {
        return FEEDBACK_CAN_EAT;
    }

    /**
     * 春雨问诊的意见反馈分类
     */
    public int getPanelHeight() {
        return FEEDBACK_CHUNYU;
    }

    private static String viewUrl(String path) {
        return PregnancyHostMap.getHost(PregnancyHostMap.SERVER_VIEW) + path;
    }
}
