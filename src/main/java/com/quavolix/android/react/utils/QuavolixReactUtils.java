package com.quavolix.android.react.utils;

import android.content.Context;
import android.util.Base64;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.oblatia.sdk.common.http.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the React bridge: where downloaded bundles are kept, HTTP methods by name, and JS
 * maps turned into Java maps.
 */
public class QuavolixReactUtils {

    /** File name of a bundle in its folder. */
    public static final String INDEX_FILE = "index.android.bundle";
    private static final String BUNDLE_DIR = "react";

    /** Text as URL-safe Base64 without padding or line breaks, fit for a file or key name. */
    public static String encodeKey(String key) {
        if (key == null) {
            return "";
        }
        try {
            return Base64.encodeToString(key.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    /** The folder under cacheDir that a bundle downloaded from source is kept in. */
    public static String buildCacheRootDir(String cacheDir, String source) {
        String plain = source == null ? "" : source.split("\\?")[0];
        return cacheDir + File.separator + BUNDLE_DIR + File.separator + encodeKey(plain);
    }

    /** The bundle file of a source under cacheDir. */
    public static String getBundlePath(String cacheDir, String source) {
        return buildCacheRootDir(cacheDir, source) + File.separator + INDEX_FILE;
    }

    /** The folder all downloaded bundles are kept in. */
    public static String getBundleDir(Context context) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return cacheDir.getAbsolutePath() + File.separator + BUNDLE_DIR;
    }

    /** HttpHelper's code of a method name ("get", "POST", ...); GET when unknown. */
    public static int getRequestMethod(String method) {
        if (method == null) {
            return HttpHelper.GET;
        }
        String m = method.trim().toUpperCase();
        if ("POST".equals(m)) {
            return HttpHelper.POST;
        } else if ("PUT".equals(m)) {
            return HttpHelper.PUT;
        } else if ("DELETE".equals(m)) {
            return HttpHelper.DELETE;
        }
        return HttpHelper.GET;
    }

    /** The same as getRequestMethod. */
    public static int parseMethod(String method) {
        return getRequestMethod(method);
    }

    /** A JS map as a Java map: nested maps and arrays deeply, whole numbers as Integer/Long. */
    public static Map<String, Object> toMap(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<String, Object>();
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            switch (map.getType(key)) {
                case Null:
                    result.put(key, null);
                    break;
                case Boolean:
                    result.put(key, map.getBoolean(key));
                    break;
                case Number:
                    result.put(key, number(map.getDouble(key)));
                    break;
                case String:
                    result.put(key, map.getString(key));
                    break;
                case Map:
                    result.put(key, toMap(map.getMap(key)));
                    break;
                case Array:
                    result.put(key, toList(map.getArray(key)));
                    break;
            }
        }
        return result;
    }

    private static List<Object> toList(ReadableArray array) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(array.getBoolean(i));
                    break;
                case Number:
                    list.add(number(array.getDouble(i)));
                    break;
                case String:
                    list.add(array.getString(i));
                    break;
                case Map:
                    list.add(toMap(array.getMap(i)));
                    break;
                case Array:
                    list.add(toList(array.getArray(i)));
                    break;
            }
        }
        return list;
    }

    private static Object number(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d)) {
            if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                return (int) d;
            }
            if (d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) {
                return (long) d;
            }
        }
        return d;
    }

    /** Request parameters from a JS map. */
    public static Map<String, Object> toParams(ReadableMap map) {
        return toMap(map);
    }

    /** The same as toParams. */
    public static Map<String, Object> toParamMap(ReadableMap map) {
        return toMap(map);
    }

    /** Header values from a JS map, each as text; a JS null stays null. */
    public static Map<String, String> toStringHeaders(ReadableMap map) {
        Map<String, Object> plain = toMap(map);
        if (plain == null) {
            return null;
        }
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : plain.entrySet()) {
            result.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return result;
    }

    /** The same as toStringHeaders. */
    public static Map<String, String> toHeaderMap(ReadableMap map) {
        return toStringHeaders(map);
    }
}
