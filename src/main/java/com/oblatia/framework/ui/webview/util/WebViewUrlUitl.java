package com.oblatia.framework.ui.webview.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reading the addresses the web pages use: their query parameters, the URL-safe Base64 of the
 * "params" they carry, what kind of file they name, and its MIME type.
 */
public class WebViewUrlUitl {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String[] MEDIA = {"mp3", "mp4", "m4a", "aac", "wav", "ogg", "m3u8", "flv", "avi", "mov", "3gp", "amr"};
    private static final String[] RES = {"js", "css", "png", "jpg", "jpeg", "gif", "webp", "bmp", "svg", "ico",
            "woff", "woff2", "ttf", "otf", "eot"};

    /** The query parameters of the address (the last value of a repeated one). */
    public static Map<String, String> getParamMapByUri(Uri uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static Map<String, String> getParamMap(Uri uri) {
        return getParamMapByUri(uri);
    }

    public static Map<String, String> getParamMap(String url) {
        return TextUtils.isEmpty(url) ? new HashMap<String, String>() : getParamMapByUri(Uri.parse(url));
    }

    public static String base64UrlEncode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Decodes URL-safe (or plain) Base64 into text; null for what is not Base64. */
    public static String base64UrlDecode(String text) {
        if (text == null) {
            return null;
        }
        try {
            String s = text.trim().replace('+', '-').replace('/', '_');
            return new String(Base64.decode(s, Base64.URL_SAFE | Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash && dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    private static boolean in(String ext, String[] list) {
        for (String s : list) {
            if (s.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** True for sound and video files. */
    public static boolean isMediaUrl(String url) {
        return in(extension(url), MEDIA);
    }

    /** True for the static files of a page (scripts, styles, pictures, fonts). */
    public static boolean isResUrl(String url) {
        return in(extension(url), RES);
    }

    public static String getMimeType(String url) {
        String ext = extension(url);
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        if ("css".equals(ext)) {
            return "text/css";
        }
        String type = ext.length() == 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "text/html" : type;
    }
}
