package com.oblatia.framework.share.sdk.qq;

import com.oblatia.framework.share.sdk.IntentShareHandler;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;

/**
 * Shares to QQ friends through the QQ application.
 */
public class QuavolixQQSsoHandler extends IntentShareHandler {

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QQ;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    public int getRequestCode() {
        return 10103;
    }
}
