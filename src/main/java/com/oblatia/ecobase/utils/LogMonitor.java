package com.oblatia.ecobase.utils;

import android.os.SystemClock;

import com.oblatia.sdk.core.LogUtils;

/**
 * Watches the frames that SMFrameCallback reports: how many frames came late by more than a given
 * number of milliseconds, and a log of the long pauses.
 */
public class LogMonitor {

    private static final String TAG = "LogMonitor";
    private static LogMonitor instance;

    private final StringBuilder log = new StringBuilder();
    private final java.util.Map<Long, Integer> delayCounts = new java.util.TreeMap<>();
    private long lastFrameMs;
    private long frameIntervalMs;
    private boolean monitoring;

    public static synchronized LogMonitor getInstance() {
        if (instance == null) {
            instance = new LogMonitor();
        }
        return instance;
    }

    public synchronized void startMonitor() {
        monitoring = true;
        lastFrameMs = 0;
        frameIntervalMs = 0;
        delayCounts.clear();
        log.setLength(0);
    }

    public synchronized void stopMonitor() {
        monitoring = false;
    }

    /**
     * A frame was drawn: measures the pause since the one before.
     */
    public synchronized void onFrame() {
        long now = SystemClock.uptimeMillis();
        frameIntervalMs = lastFrameMs == 0 ? 0 : now - lastFrameMs;
        lastFrameMs = now;
    }

    /**
     * Counts the last pause when it was longer than delayMs.
     */
    public synchronized void checkDelay(long delayMs) {
        if (!monitoring || frameIntervalMs <= delayMs) {
            return;
        }
        Integer count = delayCounts.get(delayMs);
        delayCounts.put(delayMs, count == null ? 1 : count + 1);
    }

    public synchronized int getDelayCount(long delayMs) {
        Integer count = delayCounts.get(delayMs);
        return count == null ? 0 : count;
    }

    public synchronized void addLog(String text) {
        if (!monitoring) {
            return;
        }
        log.append(text);
        LogUtils.log(TAG, text);
    }

    public synchronized String getLog() {
        return log.toString();
    }
}
