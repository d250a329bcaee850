package com.oblatia.framework.event;

/**
 * The application became visible (true) or invisible (false).
 */
public class AppVisibleEvent {
    private final boolean visible;

    public AppVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
