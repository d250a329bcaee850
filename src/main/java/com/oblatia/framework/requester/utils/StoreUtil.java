package com.oblatia.framework.requester.utils;

import com.oblatia.sdk.common.http.RequestParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * The file names of the kept answers: the address and method, and with parameters a hash of
 * them. Only letters, digits and "_" are used, so a name is also the pattern that finds it.
 */
public final class StoreUtil {

    private StoreUtil() {
    }

    public static String buildKey(String key, int type) {
        String base = key == null ? "" : key.replaceAll("[^A-Za-z0-9]", "_");
        return base + "_" + type;
    }

    public static String buildParamsKey(String key, int type, RequestParams params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Map<String, String> sorted = new TreeMap<String, String>(params.getParams());
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return buildKey(key, type) + "_" + Integer.toHexString(sb.toString().hashCode()).replace('-', 'm');
    }
}
