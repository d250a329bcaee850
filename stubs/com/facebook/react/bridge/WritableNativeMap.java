// Stand-in for com.facebook.react.bridge.WritableNativeMap (React Native, there held in native memory): a
// WritableMap over a Java map.
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    public WritableNativeMap() {
    }

    @Override
    public void putNull(String key) {
        mMap.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        mMap.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        mMap.put(key, value);
    }

    public void merge(ReadableMap source) {
        if (source instanceof ReadableNativeMap) {
            mMap.putAll(((ReadableNativeMap) source).mMap);
        }
    }
}
