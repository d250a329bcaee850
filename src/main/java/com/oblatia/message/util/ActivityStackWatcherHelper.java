package com.oblatia.message.util;

import android.app.Activity;

import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.ContextWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;

import java.util.List;

/**
 * 查看当前的页面栈
 */
public class ActivityStackWatcherHelper {
    private static final ActivityStackWatcherHelper INSTANCE = new ActivityStackWatcherHelper();

    public static ActivityStackWatcherHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 页面栈中是否有首页（名为 MainActivity 的页面）
     */
    public boolean hasMainActivity() {
        ContextWatcher watcher = WatcherManager.getInstance().getWatcher("activity-stack");
        if (watcher instanceof ActivityStackWatcher) {
            List<String> stack = ((ActivityStackWatcher) watcher).getStack();
            if (stack != null) {
                for (String name : stack) {
                    if (name != null && name.endsWith("MainActivity")) {
                        return true;
                    }
                }
            }
        }
        // A stack registered anew (BaseActivity registers its own when it loads) lacks the screens
        // created before it; the application's watcher keeps them.
        for (Activity activity : QuavolixWatcher.getInstance().getActivityWatcher().getActivities()) {
            if (activity.getClass().getSimpleName().endsWith("MainActivity")) {
                return true;
            }
        }
        return false;
    }
}
