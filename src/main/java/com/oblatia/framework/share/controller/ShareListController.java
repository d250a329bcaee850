package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Runs the shares chosen in the share lists.
 */
public class ShareListController {
    private static final ShareListController INSTANCE = new ShareListController();

    private BaseShareInfo defaultShareInfo;

    public static ShareListController getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the share the lists fall back on.
     */
    public static void init(Context context, BaseShareInfo shareInfo) {
        INSTANCE.defaultShareInfo = shareInfo;
    }

    public BaseShareInfo getDefaultShareInfo() {
        return defaultShareInfo;
    }

    public ShareItemController share(Activity activity, ShareType shareType, BaseShareInfo shareInfo, ShareResultCallback callback) {
        BaseShareInfo info = shareInfo != null ? shareInfo : defaultShareInfo;
        if (info == null) {
            return null;
        }
        return SocialService.getInstance().directShare(activity, shareType, info, callback);
    }

    public static ShareItemController doShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        return INSTANCE.share(activity, shareType, shareInfo, null);
    }
}
