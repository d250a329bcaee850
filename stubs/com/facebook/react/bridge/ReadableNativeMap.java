// Stand-in for com.facebook.react.bridge.ReadableNativeMap (React Native, there held in native memory):
// a ReadableMap over a Java map, in insertion order.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ReadableNativeMap implements ReadableMap {
    final LinkedHashMap<String, Object> mMap = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mMap.get(name) == null;
    }

    private Object value(String name) {
        if (!mMap.containsKey(name)) {
            throw new IllegalArgumentException("Could not find key " + name + ".");
        }
        return mMap.get(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) value(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) value(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) value(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) value(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) value(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) value(name);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(value(name));
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = mMap.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    /** The map as plain Java values (nested maps and arrays converted too). */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (java.util.Map.Entry<String, Object> e : mMap.entrySet()) {
            out.put(e.getKey(), Arguments.toJava(e.getValue()));
        }
        return out;
    }

    @Override
    public String toString() {
        return mMap.toString();
    }
}
