// Stand-in for com.facebook.react.ReactPackage (React Native): gives a React instance its native modules and
// view managers.
package com.facebook.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    default List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
