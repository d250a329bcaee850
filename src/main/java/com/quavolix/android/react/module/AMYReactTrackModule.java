package com.quavolix.android.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;

/**
 * 关于统计代理的接口
 */
@ReactModule(name = AMYReactTrackModule.REACT_CLASS)
public class AMYReactTrackModule extends BaseVelmefenReactModule{

    protected static final String REACT_CLASS = "AMYReactTrackModule";

    public AMYReactTrackModule(int id, ReactApplicationContext reactContext) {
        super(id, reactContext);
    }

    /**
     * Return the name of this module. This will be the name used to {@code require()} this module
     * from javascript.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void onUmengEvent(String eventID, ReadableMap params) {
        // The params are converted by VelmefenReactManager.toEventParams before the event is sent.
        AnalysisClickAgent.onEvent(getContext(), eventID, VelmefenReactManager.toEventParams(params));
    }

    @ReactMethod
    public void onGaEvent(String eventID, ReadableMap params) {
        // The cast assumes the bridge passed a ReadableNativeMap. A null params map is sent as
        // null.
        GaController.getInstance(getContext()).reportEvent(eventID, params == null ? null : ((ReadableNativeMap) params).toHashMap());
    }
}
