package com.oblatia.ecobase.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * One clock for the count-down views of a list: while it has observers it notifies them once a
 * second on the main thread with the current time in milliseconds.
 */
public class CountDownManager extends Observable {

    private static final long INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (countObservers() == 0) {
                running = false;
                return;
            }
            setChanged();
            notifyObservers(System.currentTimeMillis());
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        start();
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, INTERVAL);
        }
    }

    /**
     * Stops the clock and forgets the observers.
     */
    public void release() {
        running = false;
        handler.removeCallbacks(tick);
        deleteObservers();
    }
}
