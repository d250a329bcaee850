/*
 * Callback for the 3D image load started in loadImages. On success it removes the tap-to-reload
 * listener from the image view; failure, progress and extend are ignored, so a failed image stays
 * tappable.
 */
package com.oblatia.pregnancy.ui.main;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

class BchaoSanweiAdapter$3 implements AbstractImageLoader.onCallBack {
    final BchaoSanweiAdapter adapter;
    final LoaderImageView rlVideo;

    BchaoSanweiAdapter$3(BchaoSanweiAdapter adapter, LoaderImageView loaderImageView) {
        this.adapter = adapter;
        this.rlVideo = loaderImageView;
    }

    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... objects) {
        this.rlVideo.setOnClickListener(null);
    }

    public void onExtend(Object... objects) {
    }

    public void onProgress(int position, int count) {
    }

    public void onFail(String failedUrl, Object... objects) {
    }
}
