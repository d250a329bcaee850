package com.oblatia.framework.meetyouwatcher;

/**
 * Whether the application shows a screen.
 */
public class AppState {
    private volatile int startedCount;
    private volatile String currentPage = "";

    public boolean isBackground() {
        return startedCount <= 0;
    }

    public boolean isForeground() {
        return !isBackground();
    }

    public String getCurrentPage() {
        return currentPage;
    }

    int onStarted(String page) {
        currentPage = page;
        return ++startedCount;
    }

    int onStopped() {
        if (startedCount > 0) {
            startedCount--;
        }
        return startedCount;
    }

    void setCurrentPage(String page) {
        currentPage = page;
    }
}
