package com.oblatia.framework.ui.widgets.switchbutton;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Makes springs and steps the moving ones about sixty times a second on the main thread until all
 * are at rest.
 */
public class SpringSystem {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Spring> active = new CopyOnWriteArraySet<>();
    private long lastTime;
    private boolean running;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            double seconds = Math.min(0.064, (now - lastTime) / 1000.0);
            lastTime = now;
            Iterator<Spring> it = active.iterator();
            while (it.hasNext()) {
                Spring spring = it.next();
                if (!spring.advance(seconds)) {
                    active.remove(spring);
                }
            }
            if (active.isEmpty()) {
                running = false;
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    /** A new system. */
    public static SpringSystem e() {
        return new SpringSystem();
    }

    /** A new spring of the system, at rest at 0. */
    public Spring b() {
        return new Spring(this);
    }

    void activate(Spring spring) {
        active.add(spring);
        if (!running) {
            running = true;
            lastTime = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }
}
