package com.quavolix.android.react.pkg;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quavolix.android.react.module.AMYAccelerometerSensorModule;
import com.quavolix.android.react.module.AMYAudioPlayerModule;
import com.quavolix.android.react.module.AMYDeviceHardwareModule;
import com.quavolix.android.react.module.AMYGyroSensorModule;
import com.quavolix.android.react.module.AMYNetworkingModule;
import com.quavolix.android.react.module.AMYReactFileStorageModule;
import com.quavolix.android.react.module.AMYReactModule;
import com.quavolix.android.react.module.AMYReactNativeUIModule;
import com.quavolix.android.react.module.AMYReactTrackModule;
import com.quavolix.android.react.module.AMYURIParserModule;
import com.quavolix.android.react.module.VelmefenReactModule;
import com.quavolix.android.react.module.VelmefenReactNativeModule;
import com.quavolix.android.react.uimanager.AMYRNVideoViewManager;
import com.quavolix.android.react.uimanager.AMYReactVideoViewManager;
import com.quavolix.android.react.uimanager.PulltoRefreshAnimationLayoutManager;
import com.quavolix.android.react.uimanager.PulltoRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own native modules and views for the React application of one ReactView; the modules
 * that act on "their" view find it by the hash code given here.
 */
public class VelmefenReactBridgePackage implements ReactPackage {
    private final int viewHashCode;

    public VelmefenReactBridgePackage(int viewHashCode) {
        this.viewHashCode = viewHashCode;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new VelmefenReactModule(viewHashCode, reactContext));
        modules.add(new VelmefenReactNativeModule(reactContext));
        modules.add(new AMYReactModule(viewHashCode, reactContext));
        modules.add(new AMYNetworkingModule(viewHashCode, reactContext));
        modules.add(new AMYReactNativeUIModule(viewHashCode, reactContext));
        modules.add(new AMYReactFileStorageModule(viewHashCode, reactContext));
        modules.add(new AMYReactTrackModule(viewHashCode, reactContext));
        modules.add(new AMYURIParserModule(viewHashCode, reactContext));
        modules.add(new AMYDeviceHardwareModule(viewHashCode, reactContext));
        modules.add(new AMYAudioPlayerModule(viewHashCode, reactContext));
        modules.add(new AMYAccelerometerSensorModule(viewHashCode, reactContext));
        modules.add(new AMYGyroSensorModule(viewHashCode, reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<ViewManager>();
        managers.add(new AMYReactVideoViewManager());
        managers.add(new AMYRNVideoViewManager());
        managers.add(new PulltoRefreshLayoutManager());
        managers.add(new PulltoRefreshAnimationLayoutManager());
        return managers;
    }
}
