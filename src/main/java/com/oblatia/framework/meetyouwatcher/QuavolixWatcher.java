package com.oblatia.framework.meetyouwatcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.event.AppVisibleEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * Watches the application's screens: hands each lifecycle step on to the callbacks added here,
 * keeps the live screens and the pages shown, and posts AppForgroundEvent, AppBackgroundEvent and
 * AppVisibleEvent when the application comes to or leaves the foreground. Started by the
 * application base with {@link #init(Application)}.
 */
public class QuavolixWatcher {
    private static final QuavolixWatcher INSTANCE = new QuavolixWatcher();

    private final List<Application.ActivityLifecycleCallbacks> callbacks =
            new CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>();
    private final ActivityWatcher activityWatcher = new ActivityWatcher();
    private final AppState appState = new AppState();
    private final PageRecorder pageRecorder = new PageRecorder();
    private Application application;

    public static QuavolixWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (this.application != null || application == null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(dispatcher);
    }

    public void addLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    public ActivityWatcher getActivityWatcher() {
        return activityWatcher;
    }

    public AppState getAppState() {
        return appState;
    }

    public PageRecorder getPageRecorder() {
        return pageRecorder;
    }

    private static void post(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final Application.ActivityLifecycleCallbacks dispatcher = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityWatcher.onCreated(activity);
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            String page = activity.getClass().getSimpleName();
            if (appState.onStarted(page) == 1) {
                post(new AppForgroundEvent(page));
                post(new AppVisibleEvent(true));
            }
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            String page = activity.getClass().getSimpleName();
            appState.setCurrentPage(page);
            pageRecorder.record(page);
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (appState.onStopped() == 0) {
                post(new AppBackgroundEvent(activity.getClass().getSimpleName()));
                post(new AppVisibleEvent(false));
            }
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityWatcher.onDestroyed(activity);
            for (Application.ActivityLifecycleCallbacks c : callbacks) {
                c.onActivityDestroyed(activity);
            }
        }
    };
}
