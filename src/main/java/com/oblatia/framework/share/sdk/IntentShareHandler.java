package com.oblatia.framework.share.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.media.QuavolixImage;

import java.io.File;

/**
 * A platform reached through its own application: the text of the share (with its URL), and its
 * picture (file or address) if it carries one, is sent to that application with the platform's send intent.
 */
public abstract class IntentShareHandler extends QuavolixSSOHandler {

    protected static String textOf(ShareContent content) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(content.mTitle)) {
            sb.append(content.mTitle);
        }
        if (!TextUtils.isEmpty(content.mText) && !content.mText.equals(content.mTitle)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(content.mText);
        }
        if (!TextUtils.isEmpty(content.mTargetUrl)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content.mTargetUrl);
        }
        return sb.toString();
    }

    @Override
    public boolean share(ShareContent content, QuavolixShareListener listener) {
        Context context = getContext();
        if (context == null || !isInstalled()) {
            if (listener != null) {
                listener.onError(getPlatform(), new SocializeException(2008, getPlatform() + " 没有安装客户端"));
            }
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, textOf(content));
        if (content.mediaObject instanceof QuavolixImage) {
            QuavolixImage image = (QuavolixImage) content.mediaObject;
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image.isLocalFile() ? Uri.fromFile(new File(image.getLocalPath())) : Uri.parse(image.getImageUrl()));
        }
        if (!TextUtils.isEmpty(content.mTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.mTitle);
        }
        intent.setPackage(getClientPackage());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onResult(getPlatform());
            }
            return true;
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(getPlatform(), new SocializeException(2008, getPlatform() + " 不能分享"));
            }
            return false;
        }
    }
}
