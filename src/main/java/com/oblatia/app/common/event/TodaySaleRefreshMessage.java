package com.oblatia.app.common.event;

/**
 * Asks the today-sale list to scroll to the top and refresh.
 */
public class TodaySaleRefreshMessage {
    private final boolean refresh;

    public TodaySaleRefreshMessage(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
