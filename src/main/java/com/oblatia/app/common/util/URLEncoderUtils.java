package com.oblatia.app.common.util;

import java.io.UnsupportedEncodingException;

/**
 * Makes a url loadable: the characters a url may not hold as they are (Chinese, spaces ...) are
 * percent-encoded in the charset; the url's own characters stay as they are.
 */
public class URLEncoderUtils {

    private static final String KEEP = ":/?#[]@!$&'()*+,;=-._~%";

    public static String encode(String url, String charset) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < url.length(); ) {
                int codePoint = url.codePointAt(i);
                int length = Character.charCount(codePoint);
                if (codePoint < 128 && (Character.isLetterOrDigit(codePoint) || KEEP.indexOf(codePoint) >= 0)) {
                    sb.append((char) codePoint);
                } else {
                    for (byte b : url.substring(i, i + length).getBytes(charset)) {
                        sb.append('%').append(String.format("%02X", b & 0xff));
                    }
                }
                i += length;
            }
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        return sb.toString();
    }
}
