package com.oblatia.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.ui.webview.WebViewController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image urls of the app's picture server. A picture's size is written in its name
 * ("name_640_480.jpg"); a thumbnail is asked for with the query
 * "?imageView2/1/w/WIDTH/h/HEIGHT[/q/QUALITY]/format/webp".
 */
public class UrlUtil {

    /** getImageFormat: a picture whose thumbnail may be made. */
    public static final int FORMAT_STATIC = 1;
    /** getImageFormat: an animated gif, which is loaded as it is. */
    public static final int FORMAT_GIF = 0;

    private static final Pattern PATH_SIZE = Pattern.compile("(?:/w/(\\d+)/h/(\\d+))|(?:(\\d+)[xX*](\\d+))");

    // ---------------- size of a picture ----------------

    /**
     * {width, height} read from the name ("name_640_480.jpg"), or null when the name holds none.
     */
    public static int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = stripQuery(url);
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        String[] parts = name.split("_");
        if (parts.length < 3) {
            return null;
        }
        try {
            int width = Integer.parseInt(parts[parts.length - 2]);
            int height = Integer.parseInt(parts[parts.length - 1]);
            if (width <= 0 || height <= 0) {
                return null;
            }
            return new int[]{width, height};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int[] parseImageSize(String url) {
        return getImageSize(url);
    }

    public static int[] getImageWidthHeight(String url) {
        return getImageSize(url);
    }

    public static int[] getWidthHeightFromUrl(String url) {
        return getImageSize(url);
    }

    public static int[] getImageWH(String url) {
        return getImageSize(url);
    }

    /**
     * {width, height} written in the path ("/w/640/h/480" or "640x480"), or null.
     */
    public static int[] getImageSizeFromPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher m = PATH_SIZE.matcher(url);
        int[] found = null;
        while (m.find()) {
            String w = m.group(1) != null ? m.group(1) : m.group(3);
            String h = m.group(2) != null ? m.group(2) : m.group(4);
            try {
                found = new int[]{Integer.parseInt(w), Integer.parseInt(h)};
            } catch (NumberFormatException e) {
                found = null;
            }
        }
        return found;
    }

    /** The height of a drawable resource in pixels. */
    public static int getDrawableHeight(Context context, int resId) {
        try {
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable != null && drawable.getIntrinsicHeight() > 0) {
                return drawable.getIntrinsicHeight();
            }
        } catch (Exception e) {
            // not a drawable with a size; try it as a bitmap
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return Math.max(0, options.outHeight);
    }

    // ---------------- kind and name ----------------

    /** FORMAT_GIF for a gif, which must not be made a thumbnail, else FORMAT_STATIC. */
    public static int getImageFormat(String url) {
        return stripQuery(url == null ? "" : url).toLowerCase().endsWith(".gif") ? FORMAT_GIF : FORMAT_STATIC;
    }

    public static int getImageType(String url) {
        return getImageFormat(url);
    }

    /** The last part of the url's path, without the query. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = stripQuery(url);
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** The app's parameters (user, identity, version ...) to append to a web page url. */
    public static String getUrlParams(Context context, String url, int userIdentify) {
        return WebViewController.getInstance().getWebUrlParams(url, userIdentify);
    }

    // ---------------- thumbnails ----------------

    private static String stripQuery(String url) {
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    private static boolean canResize(String url, int width, int height) {
        return !TextUtils.isEmpty(url) && url.startsWith("http") && width > 0 && height > 0
                && !url.contains("?");
    }

    /**
     * The thumbnail url of the size; photoSetting 0 (or a gif's FORMAT_GIF) keeps the picture as
     * it is. In the user's thumb mode the picture quality of the settings is asked for.
     */
    public static String getThumbUrl(Context context, String url, int width, int height, int photoSetting) {
        if (photoSetting == 0 || !canResize(url, width, height)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append("?imageView2/1");
        UtilSaver saver = BeanManager.getInstance();
        if (saver != null && context != null && saver.isThumbMode(context) && saver.getPictureQuality(context) > 0) {
            sb.append("/q/").append(saver.getPictureQuality(context));
        }
        sb.append("/w/").append(width).append("/h/").append(height).append("/format/webp");
        return sb.toString();
    }

    public static String getThumbImageUrl(Context context, String url, int width, int height, int photoSetting) {
        return getThumbUrl(context, url, width, height, photoSetting);
    }

    public static String getImageUrl(Context context, String url, int width, int height, int photoSetting) {
        return getThumbUrl(context, url, width, height, photoSetting);
    }

    public static String getThumbnailUrl(Context context, String url, int width, int height, int photoSetting) {
        return getThumbUrl(context, url, width, height, photoSetting);
    }

    public static String getThumbUrl(Context context, String url, int width, int height) {
        return getThumbUrl(context, url, width, height, FORMAT_STATIC);
    }

    public static String getResizedUrl(Context context, String url, int width, int height) {
        return getThumbUrl(context, url, width, height);
    }

    /**
     * The thumbnail url of the size at the quality; original keeps the picture as it is,
     * keepFormat leaves out the webp conversion.
     */
    public static String getThumbUrl(Context context, String url, int width, int height, boolean original,
                                     int quality, boolean keepFormat) {
        if (original || getImageFormat(url) == FORMAT_GIF || !canResize(url, width, height)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append("?imageView2/1/w/").append(width).append("/h/")
                .append(height);
        if (quality > 0) {
            sb.append("/q/").append(quality);
        }
        if (!keepFormat) {
            sb.append("/format/webp");
        }
        return sb.toString();
    }

    public static String buildImageUrl(Context context, String url, int width, int height, boolean original,
                                       int quality, boolean keepFormat) {
        return getThumbUrl(context, url, width, height, original, quality, keepFormat);
    }

    public static String getThumbnailUrl(Context context, String url, int width, int height, boolean original,
                                         int quality, boolean keepFormat) {
        return getThumbUrl(context, url, width, height, original, quality, keepFormat);
    }

    public static String getThumbImageUrl(Context context, String url, int width, int height, boolean original,
                                          int quality, boolean keepFormat) {
        return getThumbUrl(context, url, width, height, original, quality, keepFormat);
    }

    public static String getResizedUrl(Context context, String url, int width, int height, boolean original,
                                       int quality, boolean keepFormat) {
        return getThumbUrl(context, url, width, height, original, quality, keepFormat);
    }

    /** The thumbnail of the size as webp, or null when the picture can't be resized (or is a gif). */
    public static String getWebpUrl(String url, int width, int height) {
        if (getImageFormat(url) == FORMAT_GIF || !canResize(url, width, height)) {
            return null;
        }
        return url + "?imageView2/1/w/" + width + "/h/" + height + "/format/webp";
    }

    /** The thumbnail of the size in the picture's own format, or null when it can't be resized. */
    public static String getImageViewUrl(String url, int width, int height) {
        if (!canResize(url, width, height)) {
            return null;
        }
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }

    /** The thumbnail of the size at the quality (0: the server's), as webp. */
    public static String getCropUrl(String url, int width, int height, int quality) {
        return getThumbUrl(null, url, width, height, false, quality, false);
    }

    /** The object store's picture resized to fill the size at the quality (0: the server's). */
    public static String getOssCropUrl(String url, int width, int height, int quality) {
        if (!canResize(url, width, height)) {
            return url;
        }
        return url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height
                + (quality > 0 ? "/quality,q_" + quality : "");
    }

    /**
     * Any picture url of the size: kept as it is when rewriting is off, else the thumbnail, at the
     * quality of the settings in thumb mode.
     */
    public static String formatImageUrl(Context context, String url, int width, int height, boolean thumbMode,
                                        int quality, boolean disableRewrite) {
        return getThumbUrl(context, url, width, height, disableRewrite, thumbMode ? quality : 0, false);
    }

    /**
     * The url of a picture kept on the object store, resized to fill the size, as webp.
     */
    public static String getOssWebpUrl(String url, int width, int height) {
        if (!canResize(url, width, height)) {
            return url;
        }
        return url + "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height + "/format,webp";
    }
}
