package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * The application's hook into every share: told when a share starts, may change it before it is
 * sent and is told how it ended. Registered with
 * {@link com.oblatia.framework.share.SocialService#addShareInterceptor}.
 */
public abstract class ShareInterceptor {

    public void onShare(Activity activity, BaseShareInfo shareInfo) {
    }

    public BaseShareInfo beforeShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo) {
        return shareInfo;
    }

    public BaseShareInfo afterShare(ShareType shareType, BaseShareInfo shareInfo, ShareResult shareResult) {
        return shareInfo;
    }
}
