/*
 * Registers under the JS name held in REACT_CLASS, "AMYFilterUserActionsModule", and lets JS turn
 * interception of the native back press on or off on the hosting activity.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = AMYDeviceHardwareModule.REACT_CLASS)
public class AMYDeviceHardwareModule extends BaseVelmefenReactModule {


    protected static final String REACT_CLASS = "AMYFilterUserActionsModule";

    public AMYDeviceHardwareModule(int lifecycle, ReactApplicationContext reactContext) {
        super(lifecycle, reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @ReactMethod
    public void interceptBackPress(boolean should) {
        // Nothing happens when no activity is attached at call time.
        if (getVelmefenActivity() != null) {
            getVelmefenActivity().interceptNativeBack(should);
        }
    }
}
