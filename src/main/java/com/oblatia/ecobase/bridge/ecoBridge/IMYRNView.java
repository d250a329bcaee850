/*
 * Registers a React Native module named IMYRNView whose component lifecycle and top-right-button
 * methods accept calls from JavaScript and do nothing on the native side.
 */
package com.oblatia.ecobase.bridge.ecoBridge;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Map;

public class IMYRNView extends ReactContextBaseJavaModule {

    private final Context mContext;

    public IMYRNView(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so it must match the name the scripts use.
        return "IMYRNView";
    }

    @ReactMethod
    public void bridge_componentWillMount() {
    }
    @ReactMethod
    public void bridge_componentDidMount() {
    }
    @ReactMethod
    public void bridge_componentWillReceiveProps() {
    }
    @ReactMethod
    public void bridge_componentWillUpdateNextProps() {
    }
    @ReactMethod
    public void bridge_componentDidUpdateNextProps() {
    }
    @ReactMethod
    public void bridge_shouldComponentUpdateNextProps() {
    }
    @ReactMethod
    public void bridge_componentWillUnmount() {
    }
    @ReactMethod
    public void bridge_setTopRightButton(String caller,String params,String extra) {
    }
    /**
     * The module exports no constants (React Native's BaseJavaModule default, null).
     */
    @Nullable
    public Map<String, Object> getConstants() {
        return null;
    }
}
