package com.oblatia.app.common.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signs that requests of the community and message modules carry, made from the values the
 * request changes ("fromUid:toUid", the content and images of a post): the MD5 of the text in
 * lowercase hex.
 */
public class KeyUtil {

    public static String generateShortCode(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 unavailable", e);
        }
    }

    public static String createSign(String text) {
        return generateShortCode(text);
    }

    public static String sign(String text) {
        return generateShortCode(text);
    }

    /** The sign of a post: its content followed by its images. */
    public static String signContent(String content, String images) {
        return generateShortCode((content == null ? "" : content) + (images == null ? "" : images));
    }

    /** The sign of the text, or of the fallback when the text is empty. */
    public static String generateShortCodeWithFallback(String text, String fallback) {
        return generateShortCode(TextUtils.isEmpty(text) ? fallback : text);
    }

    /** The plain text of a content with markup, as a share shows it. */
    public static String formatContent(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return Html.fromHtml(content).toString().trim();
    }
}
