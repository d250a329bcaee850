/*
 * Callbacks the search dispatcher forwards to: a change in search bar visibility, a refresh
 * request, and a follow action whose outcome goes back through the passed OnFollowListener.
 */
package com.velmefen.seeyou.search.event;

import android.content.Context;

import com.oblatia.framework.ui.listener.OnFollowListener;

public interface ISearchEventDispatchListener {
    public void onSearchState(Context ctx, boolean hiddenBar);

    public void onRefresh(Context ctx);

    public void onFollow(Context ctx, int userId, int followState,
                         OnFollowListener listener);
}
