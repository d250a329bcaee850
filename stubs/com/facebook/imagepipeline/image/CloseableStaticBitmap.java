// Stand-in for com.facebook.imagepipeline.image.CloseableStaticBitmap (Fresco): a decoded still bitmap.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableImage {
    private Bitmap mBitmap;

    public CloseableStaticBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public synchronized Bitmap getUnderlyingBitmap() {
        return mBitmap;
    }

    @Override
    public synchronized void close() {
        mBitmap = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return mBitmap == null;
    }

    @Override
    public synchronized int getWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    public synchronized int getHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }
}
