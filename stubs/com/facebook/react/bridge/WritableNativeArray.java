// Stand-in for com.facebook.react.bridge.WritableNativeArray (React Native, there held in native memory): a
// WritableArray over a Java list.
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {
    public WritableNativeArray() {
    }

    @Override
    public void pushNull() {
        mList.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mList.add(value);
    }

    @Override
    public void pushInt(int value) {
        mList.add(value);
    }

    @Override
    public void pushString(String value) {
        mList.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        mList.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        mList.add(map);
    }
}
