// Stand-in for com.facebook.react.bridge.ReadableNativeArray (React Native, there held in native memory): a
// ReadableArray over a Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableNativeArray implements ReadableArray {
    final ArrayList<Object> mList = new ArrayList<>();

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public boolean isNull(int index) {
        return mList.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mList.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mList.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mList.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) mList.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mList.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mList.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(mList.get(index));
    }

    /** The array as plain Java values (nested maps and arrays converted too). */
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> out = new ArrayList<>();
        for (Object value : mList) {
            out.add(Arguments.toJava(value));
        }
        return out;
    }

    @Override
    public String toString() {
        return mList.toString();
    }
}
