package com.oblatia.framework.share.sdk.sms;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblatia.framework.share.sdk.IntentShareHandler;
import com.oblatia.framework.share.sdk.QuavolixShareListener;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.SocializeException;

/**
 * Shares by text message: opens the messaging application with the text of the share.
 */
public class SmsHandler extends IntentShareHandler {

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SMS;
    }

    @Override
    public boolean isInstalled() {
        return true;
    }

    @Override
    public boolean share(ShareContent content, QuavolixShareListener listener) {
        Context context = getContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", textOf(content));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onResult(SHARE_MEDIA.SMS);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(SHARE_MEDIA.SMS, new SocializeException("没有短信应用"));
            }
            return false;
        }
    }
}
