// Stand-in for ImageLoadRequest of the Tencent ad SDK; loads a picture for sharing.
package com.tencent.tads.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadRequest implements Runnable {

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    private final String url;
    private ImageLoadCallback callback;

    public ImageLoadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (callback != null) {
            callback.onImageLoaded(bitmap);
        }
    }
}
