package com.oblatia.sdk.common.watcher;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A watcher of activity events; subclasses override the events they care about. The arguments of
 * the event arrive in the {@link WatchParam} (args[0] is a WeakReference to the activity).
 */
public abstract class ActivityWatcher implements ContextWatcher {

    private static final String[] EVENTS = {"onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy",
            "onRestart", "onActivityResult", "onWindowFocusChanged"};

    private Map<String, Method> methods;

    @Override
    public synchronized Map<String, Method> getAllWatchedMethod() {
        if (methods == null) {
            methods = new HashMap<String, Method>();
            for (String name : EVENTS) {
                try {
                    methods.put(name, getClass().getMethod(name, WatchParam.class));
                } catch (NoSuchMethodException ignored) {
                }
            }
            try {
                methods.put("onScreenOff", getClass().getMethod("onScreenOff"));
            } catch (NoSuchMethodException ignored) {
            }
        }
        return methods;
    }

    public void onCreate(WatchParam watchParam) {
    }

    public void onStart(WatchParam watchParam) {
    }

    public void onResume(WatchParam watchParam) {
    }

    public void onPause(WatchParam watchParam) {
    }

    public void onStop(WatchParam watchParam) {
    }

    public void onDestroy(WatchParam watchParam) {
    }

    public void onRestart(WatchParam watchParam) {
    }

    /** True when the watcher handled the result. */
    public boolean onActivityResult(WatchParam watchParam) {
        return false;
    }

    public void onWindowFocusChanged(WatchParam watchParam) {
    }

    public void onScreenOff() {
    }
}
