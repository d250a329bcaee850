package com.oblatia.pregnancy.app;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.middleware.base.PregnancyHostMap;

/**
 * 应用的名称、协议地址、分享图标、开屏资源等随应用而变的配置
 */
public class AppSwitcher {

    private static final String APP_NAME = "晨星助手";
    private static final String SHORT_APP_NAME = "晨星";
    private static final String SLOGAN = "记录孕育的每一天";
    private static final String WEIBO_APP_KEY = "WEIBO_APP_KEY";
    /**
     * 平台给本应用的编号与客户端号（请求头、广告、统计用）
     */
    private static final String APP_ID = "7";
    private static final String CLIENT = "7";
    /**
     * 第三方登录、分享、推送的应用号，这里只是占位，对应的服务不提供任何内容
     */
    private static final String QQ_APP_ID = "QQ_APP_ID";
    private static final String QZONE_SECRET = "QZONE_SECRET";
    private static final String WX_APP_ID = "WX_APP_ID";
    private static final String WX_APP_SECRET = "WX_APP_SECRET";
    private static final String PUSH_APP_ID = "PUSH_APP_ID";
    private static final String XIAOMI_PUSH_ID = "XIAOMI_PUSH_ID";

    private static String viewUrl(String path) {
        return PregnancyHostMap.getHost(PregnancyHostMap.SERVER_VIEW) + path;
    }

    public static String getAppName() {
        return APP_NAME;
    }

    public static String getShortAppName() {
        return SHORT_APP_NAME;
    }

    /**
     * 未登录时在“我的”页面显示的标语
     */
    public static String getSlogan() {
        return SLOGAN;
    }

    /**
     * 隐私协议
     */
    public static String getPrivacyUrl() {
        return viewUrl("/privacy.html");
    }

    /**
     * 用户使用协议
     */
    public static String getAgreementUrl() {
        return viewUrl("/agreement.html");
    }

    /**
     * 柚币说明
     */
    public static String getUCoinExplainUrl() {
        return viewUrl("/ucoin/explain.html");
    }

    public static String getDefaultShareImageUrl() {
        return viewUrl("/images/share_default.png");
    }

    public static String getShareIconUrl() {
        return viewUrl("/images/share_icon.png");
    }

    public static String getWeiboIconUrl() {
        return viewUrl("/images/share_icon_weibo.png");
    }

    public static String getWeiboAppKey() {
        return WEIBO_APP_KEY;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getClient() {
        return CLIENT;
    }

    public static String getQqAppId() {
        return QQ_APP_ID;
    }

    /**
     * QQ空间登录用的就是QQ的应用号
     */
    public static String getQzoneClientId() {
        return QQ_APP_ID;
    }

    public static String getQzoneSecret() {
        return QZONE_SECRET;
    }

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static String getWxAppSecret() {
        return WX_APP_SECRET;
    }

    public static String getPushAppId() {
        return PUSH_APP_ID;
    }

    public static String getXiaomiPushId() {
        return XIAOMI_PUSH_ID;
    }

    /**
     * 是否是孕期这一款应用（按应用包名），决定通知图标等
     */
    public static boolean isYunqiApp() {
        return PregnancyApp.getContext() != null && "com.velmefen.yunqi".equals(PregnancyApp.getContext().getPackageName());
    }

    /**
     * “我的”页面栏目的接口
     */
    public static API getMineFragmentApi() {
        return API.MINE_SECTIONS;
    }

    /**
     * 开屏页布局
     */
    public static int getWelcomeLayout() {
        return R.layout.activity_welcome_pregnancy;
    }

    /**
     * 开屏默认背景、logo与底部版权图
     */
    public static int getSplashImage() {
        return R.drawable.pregnancy_splash_bg;
    }

    public static int getLogoImage() {
        return R.drawable.pregnancy_splash_logo;
    }

    public static int getCopyrightImage() {
        return R.drawable.pregnancy_splash_copyright;
    }

    /**
     * 热启动开屏使用与冷启动相同的图
     */
    public static int getSplashImageViewId() {
        return getSplashImage();
    }

    public static int getSplashLogoViewId() {
        return getLogoImage();
    }

    public static int getSplashBottomViewId() {
        return getCopyrightImage();
    }
}
