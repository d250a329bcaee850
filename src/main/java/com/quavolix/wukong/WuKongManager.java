package com.quavolix.wukong;

import android.graphics.Bitmap;

import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;

/**
 * The visual tracking mode ("WuKong"): whether it is on, and the picture of the view last picked
 * in it, shown on the screen where its event is entered.
 */
public class WuKongManager {
    private static final WuKongManager INSTANCE = new WuKongManager();

    private volatile boolean started;
    private Bitmap eventViewBitmap;

    public static WuKongManager getInstance() {
        return INSTANCE;
    }

    /** The screen open before the current one; null when there is none. */
    public String getPreActivityName() {
        Object watcher = WatcherManager.getInstance().getWatcher("activity-stack");
        if (watcher instanceof ActivityStackWatcher) {
            return ((ActivityStackWatcher) watcher).getPreActivityName();
        }
        return null;
    }

    /** Turns the visual tracking mode on. */
    public void start() {
        started = true;
    }

    /** Turns it off. */
    public void stop() {
        started = false;
    }

    /** Whether the mode is on. */
    public boolean isStarted() {
        return started;
    }

    /** The picture of the view last picked. */
    public Bitmap getEventViewBitmap() {
        return eventViewBitmap;
    }

    public void setEventViewBitmap(Bitmap bitmap) {
        eventViewBitmap = bitmap;
    }
}
