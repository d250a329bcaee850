package com.oblatia.sdk.core;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL helpers: the picture size a file name carries ("name_800_600.jpg"), thumbnail addresses on
 * the image service ("?imageView2/1/w/W/h/H/q/Q"), and query parameters.
 */
public class UrlUtil {

    public static final int IMAGE_TYPE_JPG = 0;
    public static final int IMAGE_TYPE_PNG = 1;
    public static final int IMAGE_TYPE_GIF = 2;
    public static final int IMAGE_TYPE_WEBP = 3;

    private static final Pattern NAME_SIZE = Pattern.compile("_(\\d+)_(\\d+)(?:\\.\\w+)?$");
    private static final Pattern PATH_SIZE = Pattern.compile("(\\d+)[xX*](\\d+)");

    private static String path(String url) {
        int q = url.indexOf('?');
        String p = q >= 0 ? url.substring(0, q) : url;
        int hash = p.indexOf('#');
        return hash >= 0 ? p.substring(0, hash) : p;
    }

    /** {width, height} from a file name ending in "_W_H.ext", or null. */
    public static int[] getImageSize(String url) {
        if (url == null) return null;
        try {
            Matcher m = NAME_SIZE.matcher(path(url));
            if (m.find()) {
                return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static int[] parseImageSize(String url) { return getImageSize(url); }

    public static int[] getImageWidthHeight(String url) { return getImageSize(url); }

    public static int[] getImageWH(String url) { return getImageSize(url); }

    public static int[] getWidthHeightFromUrl(String url) { return getImageSize(url); }

    /** {width, height} from a "WxH" part of the path, or null. */
    public static int[] getImageSizeFromPath(String url) {
        if (url == null) return null;
        try {
            Matcher m = PATH_SIZE.matcher(path(url));
            int[] found = null;
            while (m.find()) {
                found = new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
            }
            return found;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getImageFormat(String url) {
        if (url == null) return IMAGE_TYPE_JPG;
        String p = path(url).toLowerCase(Locale.US);
        if (p.endsWith(".gif")) return IMAGE_TYPE_GIF;
        if (p.endsWith(".png")) return IMAGE_TYPE_PNG;
        if (p.endsWith(".webp")) return IMAGE_TYPE_WEBP;
        return IMAGE_TYPE_JPG;
    }

    public static int getImageType(String url) { return getImageFormat(url); }

    private static boolean canResize(String url) {
        return url != null && url.startsWith("http") && !url.contains("imageView2") && !url.contains("imageMogr2")
                && !url.contains("x-oss-process");
    }

    /**
     * Thumbnail address of the given size. crop false scales to fill and crops (mode 1), true fits
     * inside (mode 2); quality 1..100 (0 or less leaves the service's default); webp asks for WebP.
     */
    public static String getThumbUrl(Context context, String url, int width, int height, boolean fit, int quality, boolean webp) {
        if (!canResize(url) || width <= 0 || height <= 0) return url;
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        sb.append("imageView2/").append(fit ? 2 : 1).append("/w/").append(width).append("/h/").append(height);
        if (quality > 0) sb.append("/q/").append(Math.min(quality, 100));
        if (webp) sb.append("/format/webp");
        return sb.toString();
    }

    public static String buildImageUrl(Context context, String url, int width, int height, boolean fit, int quality, boolean webp) {
        return getThumbUrl(context, url, width, height, fit, quality, webp);
    }

    public static String getThumbnailUrl(Context context, String url, int width, int height, boolean fit, int quality, boolean webp) {
        return getThumbUrl(context, url, width, height, fit, quality, webp);
    }

    public static String getResizedUrl(Context context, String url, int width, int height, boolean fit, int quality, boolean webp) {
        return getThumbUrl(context, url, width, height, fit, quality, webp);
    }

    public static String getThumbUrl(Context context, String url, int width, int height) {
        return getThumbUrl(context, url, width, height, false, 0, false);
    }

    public static String getResizedUrl(Context context, String url, int width, int height) {
        return getThumbUrl(context, url, width, height);
    }

    /** Thumbnail for a picture of the given type: a GIF is left whole so it keeps moving. */
    public static String getThumbUrl(Context context, String url, int width, int height, int imageType) {
        if (imageType == IMAGE_TYPE_GIF || getImageFormat(url) == IMAGE_TYPE_GIF) return url;
        return getThumbUrl(context, url, width, height, false, 0, false);
    }

    public static String getThumbImageUrl(Context context, String url, int width, int height, int imageType) {
        return getThumbUrl(context, url, width, height, imageType);
    }

    public static String getImageUrl(Context context, String url, int width, int height, int imageType) {
        return getThumbUrl(context, url, width, height, imageType);
    }

    public static String getThumbnailUrl(Context context, String url, int width, int height, int imageType) {
        return getThumbUrl(context, url, width, height, imageType);
    }

    public static String getThumbImageUrl(Context context, String url, int width, int height, boolean fit, int quality, boolean webp) {
        return getThumbUrl(context, url, width, height, fit, quality, webp);
    }

    public static String getImageUrl(Context context, String url, int width, int height, boolean fit, int quality, boolean webp) {
        return getThumbUrl(context, url, width, height, fit, quality, webp);
    }

    public static String buildImageUrl(Context context, String url, int width, int height, int imageType) {
        return getThumbUrl(context, url, width, height, imageType);
    }

    public static String getResizedUrl(Context context, String url, int width, int height, int imageType) {
        return getThumbUrl(context, url, width, height, imageType);
    }

    /** WebP resize on an OSS-style image host. */
    public static String getOssWebpUrl(String url, int width, int height) {
        if (!canResize(url) || width <= 0 || height <= 0) return url;
        return StringUtils.concat(url, url.contains("?") ? "&" : "?", "x-oss-process=image/resize,m_fill,w_", width,
                ",h_", height, "/format,webp");
    }

    public static Map<String, String> getParams(Uri uri) {
        Map<String, String> map = new HashMap<String, String>();
        if (uri == null) return map;
        try {
            for (String key : uri.getQueryParameterNames()) {
                map.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    public static String getUrlParam(String url, String key) {
        if (url == null || key == null) return null;
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The extra query part for a page opened with the user's identity: "&user_identity=N" or "?...". */
    public static String getUrlParams(Context context, String url, int userIdentity) {
        String sep = url != null && url.contains("?") ? "&" : "?";
        return StringUtils.concat(sep, "user_identity=", userIdentity);
    }

    public static String getFileName(String url) {
        return StringUtils.getFileName(url);
    }

    /** Static files (scripts, styles, pictures, fonts) that the web view may serve from its cache. */
    public static boolean isCacheableUrl(String url) {
        if (url == null || !url.startsWith("http")) return false;
        String p = path(url).toLowerCase(Locale.US);
        String[] ext = {".js", ".css", ".png", ".jpg", ".jpeg", ".gif", ".webp", ".woff", ".ttf", ".svg", ".html", ".htm"};
        for (String e : ext) {
            if (p.endsWith(e)) return true;
        }
        return false;
    }
}
