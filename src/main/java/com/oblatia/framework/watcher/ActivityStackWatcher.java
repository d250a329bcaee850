package com.oblatia.framework.watcher;

import android.app.Activity;

import com.oblatia.sdk.common.watcher.ActivityWatcher;
import com.oblatia.sdk.common.watcher.WatchParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of the screens the application shows (registered with the watcher manager as
 * "activity-stack"): the current one, the one before it.
 */
public class ActivityStackWatcher extends ActivityWatcher {
    private final List<String> stack = new ArrayList<String>();
    private WeakReference<Activity> mCurrentActivity = new WeakReference<Activity>(null);

    @SuppressWarnings("unchecked")
    protected Activity getActivity(WatchParam watchParam) {
        if (watchParam == null || watchParam.args == null || watchParam.args.length == 0) {
            return null;
        }
        Object arg = watchParam.args[0];
        if (arg instanceof WeakReference) {
            Object activity = ((WeakReference<Object>) arg).get();
            return activity instanceof Activity ? (Activity) activity : null;
        }
        return arg instanceof Activity ? (Activity) arg : null;
    }

    protected String getActivitySimpleName(WatchParam watchParam) {
        Activity activity = getActivity(watchParam);
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    @Override
    public void onCreate(WatchParam watchParam) {
        String name = getActivitySimpleName(watchParam);
        synchronized (stack) {
            stack.add(name);
        }
        Activity activity = getActivity(watchParam);
        if (activity != null) {
            mCurrentActivity = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void onResume(WatchParam watchParam) {
        Activity activity = getActivity(watchParam);
        if (activity == null) {
            return;
        }
        mCurrentActivity = new WeakReference<Activity>(activity);
        String name = activity.getClass().getSimpleName();
        synchronized (stack) {
            int index = stack.lastIndexOf(name);
            if (index >= 0 && index != stack.size() - 1) {
                stack.remove(index);
                stack.add(name);
            } else if (index < 0) {
                stack.add(name);
            }
        }
    }

    @Override
    public void onDestroy(WatchParam watchParam) {
        String name = getActivitySimpleName(watchParam);
        synchronized (stack) {
            int index = stack.lastIndexOf(name);
            if (index >= 0) {
                stack.remove(index);
            }
        }
        if (mCurrentActivity.get() == getActivity(watchParam)) {
            mCurrentActivity = new WeakReference<Activity>(null);
        }
    }

    public String getCurrentActivityName() {
        synchronized (stack) {
            return stack.isEmpty() ? "" : stack.get(stack.size() - 1);
        }
    }

    /**
     * The screen under the current one.
     */
    public String getPreActivityName() {
        synchronized (stack) {
            return stack.size() < 2 ? "" : stack.get(stack.size() - 2);
        }
    }

    public String getSecondActivityName() {
        return getPreActivityName();
    }

    public WeakReference<Activity> getmCurrentActivity() {
        return mCurrentActivity;
    }

    public List<String> getStack() {
        synchronized (stack) {
            return new ArrayList<String>(stack);
        }
    }
}
