package com.oblatia.framework.share.sdk.qq;

import com.oblatia.framework.share.sdk.IntentShareHandler;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;

/**
 * Shares to QZone through the QZone application.
 */
public class QZoneSsoHandler extends IntentShareHandler {

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.QZONE;
    }

    @Override
    protected String getClientPackage() {
        return "com.qzone";
    }

    @Override
    public int getRequestCode() {
        return 10104;
    }
}
