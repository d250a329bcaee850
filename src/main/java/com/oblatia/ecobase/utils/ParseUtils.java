package com.oblatia.ecobase.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the app-scheme links: their path and their "params" (JSON, sent plain or Base64 encoded).
 */
public class ParseUtils {

    /** The path of the link, "oblatia:///sale/session?params=.." gives "/sale/session". */
    public static String getPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String path = Uri.parse(url).getPath();
            return path == null ? "" : path;
        } catch (Exception e) {
            return "";
        }
    }

    /** The "params" query value as it stands, or "". */
    public static String getParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String params = Uri.parse(url).getQueryParameter("params");
            return params == null ? "" : params;
        } catch (Exception e) {
            return "";
        }
    }

    /** The "params" value Base64 decoded; the value as it stands when it is no Base64. */
    public static String getDecodedParams(String url) {
        String params = getParams(url);
        if (TextUtils.isEmpty(params)) {
            return params;
        }
        try {
            return new String(Base64.decode(params.replace('-', '+').replace('_', '/'), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return params;
        }
    }

    /** All query values of the link by name. */
    public static Map<String, String> getQueryParams(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Map<String, String> getQueryParams(Uri uri) {
        return getQueryParams(uri == null ? null : uri.toString());
    }
}
