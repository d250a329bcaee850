package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap, or null when the load failed.
 */
public interface ImageCallBack {
    void setImage(Bitmap bitmap);
}
