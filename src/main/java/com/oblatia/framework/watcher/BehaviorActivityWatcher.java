package com.oblatia.framework.watcher;

import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.WatchParam;

/**
 * Counts the started screens (registered as "behavior-stack"): with none started the
 * application is in the background.
 */
public class BehaviorActivityWatcher extends ActivityWatcher {
    private static int startedCount = 0;

    @Override
    public void onStart(WatchParam watchParam) {
        synchronized (BehaviorActivityWatcher.class) {
            startedCount++;
        }
    }

    @Override
    public void onStop(WatchParam watchParam) {
        synchronized (BehaviorActivityWatcher.class) {
            if (startedCount > 0) {
                startedCount--;
            }
        }
    }

    public static synchronized boolean isAppBg() {
        return startedCount == 0;
    }
}
