/*
 * Answers whether a given activity is the current or the previous one by asking the watcher
 * registered under "activity-stack" for its recorded names. Both checks return false when the
 * argument is null, no watcher is registered under that key, the watcher has another type, or the
 * recorded name is empty.
 */
package com.oblatia.pregnancy.tools.utils;

import android.text.TextUtils;

import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.ContextWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;

public class WatcherUtils {

    /**
     * 判断传入的名字是否和前一个Activity的名字一样
     */
    public static boolean isPreviousActivity(String preActivityClzName) {
        if (preActivityClzName == null) return false;
        ContextWatcher watcher = WatcherManager.getInstance()
                .getWatcher("activity-stack");
        ActivityStackWatcher aw = null;
        if (watcher != null && watcher instanceof ActivityStackWatcher) {
            aw = (ActivityStackWatcher) watcher;
            if (aw != null && !TextUtils.isEmpty(aw.getPreActivityName())) {
                // Compares the argument exactly as given, so it must be in the same form as the
                // recorded name.
                return preActivityClzName.equals(aw.getPreActivityName());
            }
        }
        return false;
    }

    /**
     * 判断传入的Activity类的名字是否和当前的Activity名字相同
     */
    public static boolean isCurrentActivity(Class<?> currentActivityClz) {
        if (currentActivityClz == null) {
            return false;
        }

        ContextWatcher watcher = WatcherManager.getInstance()
                .getWatcher("activity-stack");
        ActivityStackWatcher aw = null;
        if (watcher != null && watcher instanceof ActivityStackWatcher) {
            aw = (ActivityStackWatcher) watcher;
            if (aw != null && !TextUtils.isEmpty(aw.getCurrentActivityName())) {
                String currentActivityName = aw.getCurrentActivityName();
                // Only the simple class name is compared, so classes with the same simple name in
                // different packages both match.
                return currentActivityClz.getSimpleName().equals(currentActivityName);
            }
        }
        return false;
    }
}
