/*
 * A process-wide singleton that relays search events to a single registered listener. setListener
 * replaces any previous listener. Each dispatch call is dropped without notice while no listener
 * is set. Arguments pass through unchanged, including the caller's OnFollowListener.
 */
package com.velmefen.seeyou.search.event;

import android.content.Context;

import com.oblatia.framework.ui.listener.OnFollowListener;

public class SearchEventDispatcher {
    private ISearchEventDispatchListener listener;
    private static SearchEventDispatcher instance;

    /**
     * Creates the instance lazily; synchronized so concurrent first calls share the same one.
     */
    public static synchronized SearchEventDispatcher getInstance() {
        if (instance == null) {
            instance = new SearchEventDispatcher();
        }
        return instance;
    }

    public void setListener(ISearchEventDispatchListener listener) {
        this.listener = listener;
    }

    public void dispatchSearchState(Context ctx, boolean hiddenBar) {
        if (this.listener != null) {
            this.listener.onSearchState(ctx, hiddenBar);
        }
    }

    public void dispatchRefresh(Context ctx) {
        if (this.listener != null) {
            this.listener.onRefresh(ctx);
        }
    }

    public void dispatchFollow(Context ctx, int userId, int followState,
                               OnFollowListener listener) {
        if (this.listener != null) {
            this.listener.onFollow(ctx, userId, followState, listener);
        }
    }
}
