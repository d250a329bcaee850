// Stand-in for com.facebook.react.bridge.Arguments (React Native): makes the maps and arrays passed to
// JavaScript.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** The arguments of a JavaScript call: numbers, strings, booleans, maps, lists and arrays converted. */
    public static WritableNativeArray fromJavaArgs(Object[] args) {
        WritableNativeArray array = new WritableNativeArray();
        for (Object arg : args) {
            array.mList.add(fromJava(arg));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    static Object fromJava(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            WritableNativeMap map = new WritableNativeMap();
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
                map.mMap.put(String.valueOf(e.getKey()), fromJava(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            return fromJavaArgs(((List<?>) value).toArray());
        }
        if (value.getClass().isArray() && value instanceof Object[]) {
            return fromJavaArgs((Object[]) value);
        }
        return value.toString();
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableNativeMap) {
            return ((ReadableNativeMap) value).toHashMap();
        }
        if (value instanceof ReadableNativeArray) {
            return ((ReadableNativeArray) value).toArrayList();
        }
        return value;
    }
}
