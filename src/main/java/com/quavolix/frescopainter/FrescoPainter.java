package com.quavolix.frescopainter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * Bitmap loads and the picture cache, through {@link ImageLoader}.
 */
public class FrescoPainter {

    private static final FrescoPainter INSTANCE = new FrescoPainter();

    public static FrescoPainter getInstance() {
        return INSTANCE;
    }

    /** Whether the picture of the address was loaded and is still cached. */
    public boolean isCached(String url) {
        return ImageLoader.getInstance().isLoaded(url);
    }

    public void evictFromCache(String url) {
        ImageLoader.getInstance().removeCache(url);
    }

    /** Loads the picture as a bitmap (decode size from params, when given). */
    public void loadBitmap(final String url, ImageLoadParams params, final PainterCallBack callBack) {
        ImageLoader.getInstance().loadImage(ImageLoader.getInstance().getContext(), url, params,
                new AbstractImageLoader.onCallBack() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String u, Object... extra) {
                        if (callBack != null) callBack.onSuccess(url, bitmap);
                    }

                    @Override
                    public void onFail(String u, Object... extra) {
                        if (callBack == null) return;
                        Throwable t = extra != null && extra.length > 0 && extra[0] instanceof Throwable
                                ? (Throwable) extra[0] : new IllegalStateException("cannot load " + url);
                        callBack.onFail(url, t);
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    @Override
                    public void onExtend(Object... extra) {
                    }
                });
    }
}
