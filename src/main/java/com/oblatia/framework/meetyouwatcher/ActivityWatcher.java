package com.oblatia.framework.meetyouwatcher;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The live screens of the application, the name of its main screen and the entry screens added
 * to it; it closes them all when the application exits.
 */
public class ActivityWatcher {
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private final Set<String> entryNames = new CopyOnWriteArraySet<String>();
    private volatile String mainActivityName;
    private volatile boolean running = true;

    public void registerMainActivity(String name) {
        mainActivityName = name;
        running = true;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    /**
     * Adds a screen that counts as an entry of the application.
     */
    public void addActivityName(String name) {
        if (name != null) {
            entryNames.add(name);
        }
    }

    public boolean isEntryActivity(String name) {
        return name != null && (name.equals(mainActivityName) || entryNames.contains(name));
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    synchronized void onCreated(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    synchronized void onDestroyed(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    public synchronized List<Activity> getActivities() {
        List<Activity> list = new ArrayList<Activity>();
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * Closes every screen, the main one last.
     */
    public void exitApp(String mainName) {
        Activity main = null;
        for (Activity activity : getActivities()) {
            if (activity.getClass().getSimpleName().equals(mainName)) {
                main = activity;
            } else if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (main != null && !main.isFinishing()) {
            main.finish();
        }
    }
}
