package com.oblatia.framework.biz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older name of {@link com.oblatia.framework.util.BitmapUtil}, with the image URL helpers of
 * the image server: sizes written in the file name ("name_800_600.jpg") and processing
 * parameters for thumbnails and blurred copies.
 */
public class BitmapUtil extends com.oblatia.framework.util.BitmapUtil {
    private static final Pattern SIZE_IN_NAME = Pattern.compile("_(\\d+)_(\\d+)\\.\\w+$");

    /**
     * Told when a bitmap has been saved.
     */
    public interface OnSaveBitmapListener {
        default void onSaveFinish(boolean isHandleSuccess, String des) {
            onSaved(isHandleSuccess, des);
        }

        /** The other name a listener may take the answer by. */
        default void onSaved(boolean isHandleSuccess, String des) {
        }
    }

    /**
     * Saves the bitmap as a JPEG file of that name in the cache folder (CacheDisc), in the
     * background, and tells the listener on the main thread whether it did, with the file's path.
     */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final String fileName,
                                  final OnSaveBitmapListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = com.oblatia.framework.util.BitmapUtil.saveToCache(context, bitmap, fileName, 10, 307200L);
                final String path = com.oblatia.framework.util.CacheDisc.getInstance(context).getFile(fileName).getAbsolutePath();
                if (listener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSaveFinish(saved, path);
                        }
                    });
                }
            }
        }, "save-bitmap").start();
    }

    /**
     * Width and height written in the image's file name; null when it has none.
     */
    public static int[] parseImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        Matcher m = SIZE_IN_NAME.matcher(path);
        if (!m.find()) {
            return null;
        }
        try {
            int w = Integer.parseInt(m.group(1));
            int h = Integer.parseInt(m.group(2));
            return w > 0 && h > 0 ? new int[]{w, h} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int[] getImageSizeFromUrl(String url) {
        return parseImageSize(url);
    }

    /**
     * The URL of a thumbnail of the image cut to width x height at the given quality.
     */
    public static String buildThumbnailUrl(String url, int width, int height, int quality) {
        if (TextUtils.isEmpty(url) || url.contains("imageView2")) {
            return url;
        }
        String params = "imageView2/1/w/" + width + "/h/" + height + "/q/" + quality;
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    public static String getThumbnailUrl(String url, int width, int height, int quality) {
        return buildThumbnailUrl(url, width, height, quality);
    }

    /**
     * The URL of a blurred copy of the image.
     */
    public static String getBlurImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "imageMogr2/blur/50x20";
    }
}
