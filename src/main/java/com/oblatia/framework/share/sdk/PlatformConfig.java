package com.oblatia.framework.share.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The application keys of the platforms, set by the application before it shares (a platform
 * without keys is reached through its own application).
 */
public class PlatformConfig {

    /** The platforms the application gave keys for. */
    public static final Map<SHARE_MEDIA, Platform> configs = new HashMap<SHARE_MEDIA, Platform>();

    /**
     * A platform's keys.
     */
    public interface Platform {
        SHARE_MEDIA getName();

        boolean isConfigured();
    }

    public static class APPIDPlatform implements Platform {
        private final SHARE_MEDIA media;
        public String appId;
        public String appkey;
        public String redirectUrl;

        public APPIDPlatform(SHARE_MEDIA media) {
            this.media = media;
        }

        @Override
        public SHARE_MEDIA getName() {
            return media;
        }

        @Override
        public boolean isConfigured() {
            return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appkey);
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return configs.get(media);
    }

    public static void setWeixin(String appId, String secret) {
        set(SHARE_MEDIA.WEIXIN, appId, secret);
        set(SHARE_MEDIA.WEIXIN_CIRCLE, appId, secret);
    }

    public static void setQQZone(String appId, String appKey) {
        set(SHARE_MEDIA.QQ, appId, appKey);
        set(SHARE_MEDIA.QZONE, appId, appKey);
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        set(SHARE_MEDIA.SINA, appKey, secret);
        ((APPIDPlatform) configs.get(SHARE_MEDIA.SINA)).redirectUrl = redirectUrl;
    }

    private static void set(SHARE_MEDIA media, String appId, String appKey) {
        APPIDPlatform platform = (APPIDPlatform) configs.get(media);
        if (platform == null) {
            platform = new APPIDPlatform(media);
            configs.put(media, platform);
        }
        platform.appId = appId;
        platform.appkey = appKey;
    }
}
