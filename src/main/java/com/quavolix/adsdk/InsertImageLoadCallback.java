/*
 * Image loader callback for the insert ad image: on success it puts the bitmap into the given
 * ImageView. Progress, failure and extension events are ignored.
 */
package com.quavolix.adsdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

class InsertImageLoadCallback implements AbstractImageLoader.onCallBack {
    final TranscultInsertADActivity activity;

    InsertImageLoadCallback(TranscultInsertADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... params) {
        // A null bitmap or view leaves the view untouched.
        if (bitmap != null && iv != null) {
            iv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(int current, int count) {
    }

    @Override
    public void onFail(String failUri, Object... params) {
    }

    @Override
    public void onExtend(Object... params) {
    }
}
