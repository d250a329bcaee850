package com.oblatia.ecobase.react;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.oblatia.ecobase.bridge.ecoBridge.IMYRNBridgeManager;
import com.oblatia.ecobase.bridge.ecoBridge.IMYRNView;

import java.util.ArrayList;
import java.util.List;

/**
 * The eco modules of the React pages: the bridge (IMYRNBridgeManager, for the activity given) and
 * the view module (IMYRNView).
 */
public class EcoReactPackage implements ReactPackage {

    private final Activity activity;

    public EcoReactPackage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new IMYRNBridgeManager(reactContext, activity));
        modules.add(new IMYRNView(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
