package com.velmefen.baby.ui.views.media;

import android.graphics.Bitmap;

/**
 * 可被多处共用的视频帧位图；最后一个使用者 release 后回收。
 */
public class ShareableBitmap {

    private Bitmap bitmap;
    private int refCount = 1;

    public ShareableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized ShareableBitmap acquire() {
        refCount++;
        return this;
    }

    public synchronized void release() {
        if (refCount > 0 && --refCount == 0 && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
