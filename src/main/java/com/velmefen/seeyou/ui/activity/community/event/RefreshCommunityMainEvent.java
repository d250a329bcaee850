/*
 * Wraps one boolean, refresh, set in the constructor and exposed through isRefresh with no setter.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class RefreshCommunityMainEvent {

    private boolean refresh;

    public RefreshCommunityMainEvent(boolean refresh) {
        super();
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

}
