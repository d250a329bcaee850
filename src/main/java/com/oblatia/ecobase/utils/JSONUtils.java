package com.oblatia.ecobase.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON of the link parameters: a map or one key and value to JSON (URL encoded when asked), and
 * JSON text back to a model.
 */
public class JSONUtils {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** The model parsed from json, or null when json is empty or no JSON of it. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** The map as JSON, URL encoded (UTF-8) when encode is true. */
    public static String toJson(Map map, boolean encode) {
        String json = gson.toJson(map == null ? new HashMap() : map);
        if (encode) {
            try {
                return URLEncoder.encode(json, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static String toJsonString(Map map, boolean encode) {
        return toJson(map, encode);
    }

    public static String mapToJson(Map map, boolean encode) {
        return toJson(map, encode);
    }

    /** {"key": value} as JSON, URL encoded. */
    public static String toJsonString(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return toJson(map, true);
    }

    public static String buildJson(String key, Object value) {
        return toJsonString(key, value);
    }
}
