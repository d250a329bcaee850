/*
 * Image loader callback that shares a loaded bitmap using the controller's current url, title,
 * content and recordEvent. These values are read when the image arrives rather than captured at
 * construction, so changes made to the controller during the load are used.
 */
package com.velmefen.seeyou.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoader;

class ShareControllerClosure6 implements ImageLoader.onCallBack {
    final ShareController controller;

    ShareControllerClosure6(ShareController paramShareController) {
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
        // A null bitmap or a cleared context drops the share without any message; load failures
        // are ignored because onFail is empty.
        if (handleBitmap != null && this.controller.context != null) {
            this.controller.shareWithBitmap(this.controller.url, this.controller.title, this.controller.content, handleBitmap, this.controller.recordEvent);
        }
    }
}
