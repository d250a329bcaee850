package com.oblatia.framework.interceptor;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.image.ImageLoader;

/**
 * Adds the application's interceptors of picture addresses (avatars and the like) to the image
 * loader.
 */
public class ImageloaderInterceptors {
    private static final ImageloaderInterceptors INSTANCE = new ImageloaderInterceptors();

    public static ImageloaderInterceptors getInstance() {
        return INSTANCE;
    }

    public void addInterceptor(HttpInterceptor interceptor) {
        ImageLoader.getInstance().addInterceptor(interceptor);
    }

    public void removeInterceptor(String name) {
        ImageLoader.getInstance().removeInterceptor(name);
    }
}
