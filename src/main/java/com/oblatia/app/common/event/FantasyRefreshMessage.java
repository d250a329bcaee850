package com.oblatia.app.common.event;

/**
 * Asks the sale lists to scroll to the top and refresh.
 */
public class FantasyRefreshMessage {
    private final boolean refresh;

    public FantasyRefreshMessage(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean shouldRefresh() {
        return refresh;
    }

    public boolean a() {
        return refresh;
    }
}
