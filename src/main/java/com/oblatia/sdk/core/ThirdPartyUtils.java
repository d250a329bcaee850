package com.oblatia.sdk.core;

import android.net.Uri;

import java.util.Locale;

/**
 * Tells the addresses that belong to another app (a custom scheme) from web pages.
 */
public class ThirdPartyUtils {

    public static boolean isThirdPartyUrl(String url) {
        if (url == null) return false;
        try {
            String scheme = Uri.parse(url.trim()).getScheme();
            if (scheme == null) return false;
            scheme = scheme.toLowerCase(Locale.US);
            return !(scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                    || scheme.equals("about") || scheme.equals("javascript") || scheme.equals("data")
                    || scheme.equals("content"));
        } catch (Exception e) {
            return false;
        }
    }
}
