/*
 * Helpers for building qiniu thumbnail URLs and for getting a fallback image height from a
 * placeholder drawable.
 */
package com.oblatia.pregnancy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

public class BitmapUtils {
    /**生成网络请求七牛的Url
     * @param path
     * @param width
     * @param height
     * @param quality 压缩系数 如 30，60 等
     * @return
     */
    public static String buildThumbnailUrl(String path, int width, int height, int quality) {
        // Empty paths, paths without "http" and paths that already contain ?imageView2 are
        // returned unchanged.
        if (!TextUtils.isEmpty(path) && !path.contains("?imageView2") && path.contains("http")) {
            // Clamps quality: 0 or negative becomes 40, 150 becomes 100, and 60 is kept.
            if (quality <= 0) {
                quality = 40;
            } else if (quality > 100) {
                quality = 100;
            }
            String format = "&";
            // The parameters start with ? when the URL has no query yet, otherwise they are
            // appended with &.
            if (!path.contains("?")) {
                format = "?";
            }
            path = StringUtils.buildString(path, format, "imageView2/1/q/", quality, "/w/", width, "/h/", height);

        }
        return path;
    }

    /**
     * 没有尺寸的图片所用的默认高度：占位图的高度（纯色占位没有高度，为0）
     */
    public static int getDefaultImageHeight(Context context, int placeholderResId) {
        // getIntrinsicHeight returns -1 for drawables that have no intrinsic height, and Math.max
        // turns that into 0.
        return Math.max(context.getResources().getDrawable(placeholderResId).getIntrinsicHeight(), 0);
    }
}
