package com.quavolix.media.player.client.util;

import android.util.Base64;

import com.quavolix.media.player.client.QuavolixPlayerEngine;

import java.io.File;
import java.security.MessageDigest;

/**
 * Helpers of the player: the cache files of network sources, and names made from text.
 */
public class Utils {

    /** The text as URL-safe Base64 without padding or line breaks, fit for a file name. */
    public static String base64(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static boolean isNetworkSource(String source) {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }

    /** Where the engine's cache keeps a network source; null without a cache or for a local source. */
    public static File getCacheFile(String source) {
        File root = QuavolixPlayerEngine.Instance().getRootCache();
        if (root == null || !isNetworkSource(source)) {
            return null;
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, md5(source));
    }

    /** The path of the fully downloaded copy of a network source, or null when there is none. */
    public static String getCachePathBySource(String source) {
        File file = getCacheFile(source);
        if (file != null && file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return null;
    }
}
