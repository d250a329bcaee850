/*
 * Image loader callback that saves a loaded bitmap to the cache under a timestamped name. It hands
 * that name to a save listener, which finishes the Sina share from the saved file.
 */
package com.velmefen.seeyou.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoader;

class ShareControllerClosure7 implements ImageLoader.onCallBack {
    final ShareController controller;

    ShareControllerClosure7(ShareController paramShareController) {
        this.controller = paramShareController;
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
    public void onSuccess(ImageView imageView, Bitmap handleBitmap, String localPath, Object... msgs) {
        if (handleBitmap != null) {
            // The name is "temp-" followed by the current time in milliseconds. The listener
            // receives the same string so it can find the file in the cache directory.
            String str = "temp-" + System.currentTimeMillis();
            // Only the bitmap is checked here; the controller's context is used directly to reach
            // the application context.
            BitmapUtil.saveBitmap(this.controller.context.getApplicationContext(), handleBitmap, str, new ShareControllerClosure7SaveListener(this, str));
        }
    }
}
