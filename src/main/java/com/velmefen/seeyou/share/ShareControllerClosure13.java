package com.velmefen.seeyou.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * Image load callback that continues a share with the loaded bitmap; failure and progress are
 * ignored, so a failed load never shares.
 */
class ShareControllerClosure13 implements ImageLoader.onCallBack {
    final String url;
    final String title;
    final String content;
    final boolean recordEvent;
    final ShareController controller;

    ShareControllerClosure13(ShareController paramShareController, String paramString1, String paramString2, String paramString3, boolean paramBoolean) {
        this.controller = paramShareController;
        this.url = paramString1;
        this.title = paramString2;
        this.content = paramString3;
        this.recordEvent = paramBoolean;
    }

    @Override
    public void onExtend(Object... msgs) {
    }

    @Override
    public void onFail(String localPath, Object... msgs) {
    }

    @Override
    public void onProgress(int maxProgress, int progress) {
    }

    @Override
    public void onSuccess(ImageView image, Bitmap handleBitmap, String localPath, Object... msgs) {
        // Skips sharing if decoding gave no bitmap or the controller has lost its context.
        if (handleBitmap != null && this.controller.context != null) {
            this.controller.shareWithBitmap(this.url, this.title, this.content, handleBitmap, this.recordEvent);
        }
    }
}
