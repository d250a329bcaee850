package com.oblatia.framework.share.sdk;

import android.app.Activity;

import com.oblatia.framework.share.sdk.media.MeetyouediaObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One share to one platform, built step by step and run through a {@link SocialRouter}.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private final ShareContent content = new ShareContent();
    private final Map<String, Object> shareConfig = new HashMap<String, Object>();
    private QuavolixShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        content.mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        content.mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(MeetyouediaObject media) {
        content.mediaObject = media;
        return this;
    }

    public ShareAction withShareType(int shareType) {
        content.shareType = shareType;
        return this;
    }

    public ShareAction setCallback(QuavolixShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction putConfig(String key, Object value) {
        shareConfig.put(key, value);
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareContent getShareContent() {
        return content;
    }

    public Map<String, Object> getShareConfig() {
        return shareConfig;
    }

    public void share(SocialRouter router) {
        router.share(activity, this, listener);
    }
}
