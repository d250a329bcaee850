package com.quavolix.android.react.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quavolix.android.react.ui.VelmefenReactActivity;

/**
 * The root view a ReactView's application runs in. It keeps what it was started with, so it can
 * start again (reload), and it passes the host's lifecycle and the native events on to its
 * instance.
 */
public class AMYReactView extends ReactRootView {
    private ReactInstanceManager instanceManager;
    private String moduleName;
    private Bundle launchOptions;
    private VelmefenReactActivity activity;

    public AMYReactView(Context context) {
        super(context);
    }

    public AMYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle launchOptions) {
        this.instanceManager = manager;
        this.moduleName = moduleName;
        this.launchOptions = launchOptions;
        super.startReactApplication(manager, moduleName, launchOptions);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return instanceManager;
    }

    /** The context of the running instance; null before it is made. */
    public ReactContext getReactContext() {
        return instanceManager == null ? null : instanceManager.getCurrentReactContext();
    }

    public String getModuleName() {
        return moduleName;
    }

    /** Unmounts the application; reload starts it again. */
    public void unmountReactView() {
        unmountReactApplication();
    }

    /** Starts the application again with the instance, module and options it last had. */
    public void reload() {
        if (instanceManager == null) {
            return;
        }
        ReactInstanceManager manager = instanceManager;
        String module = moduleName;
        Bundle options = launchOptions;
        unmountReactApplication();
        startReactApplication(manager, module, options);
    }

    /** Sends an event to the application's JS listeners. */
    public void sendEvent(String eventName, Object params) {
        ReactContext context = instanceManager == null ? null : instanceManager.getCurrentReactContext();
        if (context == null) {
            return;
        }
        Object payload = params instanceof WritableNativeMap || params == null ? params
                : Arguments.fromJavaArgs(new Object[]{params});
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, payload);
    }

    public void attachActivity(VelmefenReactActivity activity) {
        this.activity = activity;
    }

    public void detachActivity(VelmefenReactActivity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public VelmefenReactActivity getAttachedActivity() {
        return activity;
    }

    public void onHostResume(Activity host) {
        if (instanceManager != null) {
            instanceManager.onHostResume(host,
                    host instanceof DefaultHardwareBackBtnHandler ? (DefaultHardwareBackBtnHandler) host : null);
        }
    }

    public void onHostPause(Activity host) {
        if (instanceManager != null) {
            instanceManager.onHostPause();
        }
    }

    /** The developer menu: reload the application. */
    public void showDev() {
        new AlertDialog.Builder(getContext())
                .setTitle(moduleName)
                .setItems(new CharSequence[]{"Reload"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reload();
                    }
                })
                .show();
    }
}
