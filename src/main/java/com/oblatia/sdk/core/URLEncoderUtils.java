package com.oblatia.sdk.core;

import java.net.URLEncoder;

/**
 * URL encoding that never throws: bad input comes back as given.
 */
public class URLEncoderUtils {

    public static String encode(String s, String charset) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, charset == null ? "UTF-8" : charset);
        } catch (Exception e) {
            return s;
        }
    }
}
