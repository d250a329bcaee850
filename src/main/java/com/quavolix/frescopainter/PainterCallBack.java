package com.quavolix.frescopainter;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded by {@link FrescoPainter}, on the main thread.
 */
public interface PainterCallBack {

    void onSuccess(String url, Bitmap bitmap);

    void onFail(String url, Throwable throwable);
}
