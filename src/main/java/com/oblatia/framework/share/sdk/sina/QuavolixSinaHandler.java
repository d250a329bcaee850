package com.oblatia.framework.share.sdk.sina;

import com.oblatia.framework.share.sdk.IntentShareHandler;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;

/**
 * Shares to Weibo through the Weibo application.
 */
public class QuavolixSinaHandler extends IntentShareHandler {

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    protected String getClientPackage() {
        return "com.sina.weibo";
    }

    @Override
    public int getRequestCode() {
        return 32973;
    }
}
