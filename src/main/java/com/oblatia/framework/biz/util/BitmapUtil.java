package com.oblatia.framework.biz.util;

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
        void onSaveFinish(boolean isHandleSuccess, String des);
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

    public static int[] c(String url) {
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
