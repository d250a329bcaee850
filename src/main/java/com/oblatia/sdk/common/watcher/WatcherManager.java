package com.oblatia.sdk.common.watcher;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watchers of the activities' lifecycle, by name. Base activities fire each event
 * ({@link #onFired}) with their arguments; every watcher that watches a method of that name gets
 * it, as a {@link WatchParam} when the method takes one.
 */
public class WatcherManager {

    private static final WatcherManager INSTANCE = new WatcherManager();
    private final Map<String, ContextWatcher> watchers = new LinkedHashMap<String, ContextWatcher>();

    public static WatcherManager getInstance() {
        return INSTANCE;
    }

    public synchronized WatcherManager addWatcher(String name, ContextWatcher watcher) {
        if (name != null && watcher != null) watchers.put(name, watcher);
        return this;
    }

    public synchronized WatcherManager removeWatcher(String name) {
        watchers.remove(name);
        return this;
    }

    public synchronized ContextWatcher getWatcher(String name) {
        return watchers.get(name);
    }

    /** Calls the method of that name on every watcher that watches it. */
    public void onFired(String methodName, Object[] args) {
        ContextWatcher[] all;
        synchronized (this) {
            all = watchers.values().toArray(new ContextWatcher[watchers.size()]);
        }
        for (ContextWatcher w : all) {
            try {
                Map<String, Method> methods = w.getAllWatchedMethod();
                Method m = methods == null ? null : methods.get(methodName);
                if (m == null) continue;
                m.setAccessible(true);
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 0) {
                    m.invoke(w);
                } else if (types.length == 1 && types[0] == WatchParam.class) {
                    m.invoke(w, new WatchParam(args, methodName));
                } else {
                    m.invoke(w, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
