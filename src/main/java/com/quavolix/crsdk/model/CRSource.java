package com.quavolix.crsdk.model;

import android.text.TextUtils;

/**
 * 广告来源（CRModel.source）：自售与 API 广告直接由服务端给出内容，SDK 广告要由对应的 SDK 加载
 */
public class CRSource {
    /**
     * 自售广告
     */
    public static final String MYAD = "myad";
    /**
     * inmobi（开屏、信息流）
     */
    public static final String INMOBI = "inmobi";
    public static final String INMOBI2 = "inmobi2";
    /**
     * 腾讯/广点通
     */
    public static final String TENCENT = "tencent";
    public static final String GDT = "gdt";
    public static final String BAIDU = "baidu";
    public static final String TAOBAO = "taobao";
    public static final String YOUDAO = "youdao";
    public static final String ADMOB = "admob";
    public static final String A360 = "360";

    private static final String[] SDK_SOURCES = {INMOBI, INMOBI2, TENCENT, GDT, BAIDU, TAOBAO, YOUDAO, ADMOB, A360};

    /**
     * 是否是要由 SDK 加载的来源
     */
    public static boolean isSDKSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            for (String sdk : SDK_SOURCES) {
                if (sdk.equals(source)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是服务端直接给出内容的广告（自售或 API 广告）
     */
    public static boolean isAPISource(CRModel model) {
        return model != null && !TextUtils.isEmpty(model.source) && !isSDKSource(model.source);
    }

    /**
     * 点击、播放等监测只需上报一次的来源（第三方 API 广告）
     */
    public static boolean isCheckClickOnceSource(CRModel model) {
        return isAPISource(model) && !MYAD.equals(model.source);
    }

    /**
     * 是否是自售的视频广告
     */
    public static boolean isMyeVideo(CRModel model) {
        return model != null && MYAD.equals(model.source) && !TextUtils.isEmpty(model.video);
    }

    /**
     * 开屏能展示的来源：API 图片/视频，或 inmobi
     */
    public static boolean isOpenScreenSDKSource(CRModel model) {
        return isAPISource(model) || (model != null && INMOBI2.equals(model.source));
    }

    /**
     * 信息流广告位接受的来源：API 广告，或由信息流加载的 SDK 广告
     */
    private static boolean isFeedsSource(CRModel model) {
        return isAPISource(model) || (model != null && isSDKSource(model.source));
    }

    public static boolean isHomeItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isCommunityHomeItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isCommunityHomeBannerItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isTopicItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isTopicBannerItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isTopicDetailHeaderSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isTopicDetailItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isNewsDetailHeaderSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isNewsDetailItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isPregnancyHomeItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isPregnancyHomeTopicItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }

    public static boolean isPregnancyTodayItemSDKSource(CRModel model) {
        return isFeedsSource(model);
    }
}
