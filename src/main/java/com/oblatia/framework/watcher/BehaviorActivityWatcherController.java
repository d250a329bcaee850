package com.oblatia.framework.watcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The screens, by simple class name, whose behaviour the application watches (it keeps them
 * upright, for one).
 */
public class BehaviorActivityWatcherController {
    private static final BehaviorActivityWatcherController INSTANCE = new BehaviorActivityWatcherController();

    private final Set<String> watched = new CopyOnWriteArraySet<String>();

    public static BehaviorActivityWatcherController getInstance() {
        return INSTANCE;
    }

    public void addWatchActivity(String name) {
        if (name != null) {
            watched.add(name);
        }
    }

    public void removeWatchActivity(String name) {
        watched.remove(name);
    }

    public boolean isWatchActivity(String name) {
        return name != null && watched.contains(name);
    }
}
