/*
 * Adapts the image loader's callback so that success and failure both end in one overridable
 * notifyFinished hook, while progress and extension events are ignored.
 */
package com.velmefen.baby.ui.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

public class ImageLoaderCallbackHelper implements AbstractImageLoader.onCallBack {

    @Override
    public void onFail(String field, Object... params) {
        notifyFinished();
    }

    @Override
    public void onSuccess(final ImageView imageView, Bitmap bitmap, String field, Object... params) {
        notifyFinished();
    }

    @Override
    public void onProgress(int field, int progres) {
    }

    @Override
    public void onExtend(Object... params) {
    }

    /**
     * Empty by default; a subclass overrides it to react once a load ends, whichever way it ended.
     */
    public void notifyFinished() {
    }

}
