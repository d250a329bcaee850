package com.quavolix.android.react.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

/**
 * Turns parsed JSON into the maps and arrays handed to JS: objects and arrays are turned over
 * deeply, whole numbers that fit become ints, other numbers doubles, anything else its text.
 */
public class ReactJson {

    public static WritableNativeMap toWritableMap(JSONObject json) {
        WritableNativeMap map = new WritableNativeMap();
        if (json == null) {
            return map;
        }
        for (Map.Entry<String, Object> e : json.entrySet()) {
            put(map, e.getKey(), e.getValue());
        }
        return map;
    }

    public static WritableNativeArray toWritableArray(JSONArray json) {
        WritableNativeArray array = new WritableNativeArray();
        if (json == null) {
            return array;
        }
        for (Object v : json) {
            push(array, v);
        }
        return array;
    }

    /** The same as toWritableMap. */
    public static WritableNativeMap fromJson(JSONObject json) {
        return toWritableMap(json);
    }

    /** The same as toWritableArray. */
    public static WritableNativeArray fromJson(JSONArray json) {
        return toWritableArray(json);
    }

    /** The same as toWritableMap. */
    public static WritableNativeMap convertObject(JSONObject json) {
        return toWritableMap(json);
    }

    /** The same as toWritableArray. */
    public static WritableNativeArray convertArray(JSONArray json) {
        return toWritableArray(json);
    }

    private static boolean isInt(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            return true;
        }
        if (v instanceof Long || v instanceof BigInteger) {
            long l = ((Number) v).longValue();
            return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE;
        }
        return false;
    }

    private static void put(WritableNativeMap map, String key, Object v) {
        if (v == null) {
            map.putNull(key);
        } else if (v instanceof JSONObject) {
            map.putMap(key, toWritableMap((JSONObject) v));
        } else if (v instanceof JSONArray) {
            map.putArray(key, toWritableArray((JSONArray) v));
        } else if (v instanceof Boolean) {
            map.putBoolean(key, (Boolean) v);
        } else if (isInt(v)) {
            map.putInt(key, ((Number) v).intValue());
        } else if (v instanceof Number) {
            map.putDouble(key, v instanceof BigDecimal ? ((BigDecimal) v).doubleValue() : ((Number) v).doubleValue());
        } else {
            map.putString(key, String.valueOf(v));
        }
    }

    private static void push(WritableNativeArray array, Object v) {
        if (v == null) {
            array.pushNull();
        } else if (v instanceof JSONObject) {
            array.pushMap(toWritableMap((JSONObject) v));
        } else if (v instanceof JSONArray) {
            array.pushArray(toWritableArray((JSONArray) v));
        } else if (v instanceof Boolean) {
            array.pushBoolean((Boolean) v);
        } else if (isInt(v)) {
            array.pushInt(((Number) v).intValue());
        } else if (v instanceof Number) {
            array.pushDouble(((Number) v).doubleValue());
        } else {
            array.pushString(String.valueOf(v));
        }
    }
}
