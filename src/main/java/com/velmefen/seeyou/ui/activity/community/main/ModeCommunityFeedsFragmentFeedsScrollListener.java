/*
 * Drives feed paging and related view updates from list scrolling. Every scroll callback asks the
 * fragment to schedule a refresh and update its floating title. When scrolling settles with the
 * footer in view, it requests the next page. It shares isLoading with the fragment to keep more
 * than one page request from being in flight.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.widget.AbsListView;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;
import com.oblatia.app.common.util.ViewUtilController;

class ModeCommunityFeedsFragmentFeedsScrollListener implements AbsListView.OnScrollListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentFeedsScrollListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        fragment.scheduleRefresh();
        fragment.updateFloatTitle();
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // A state of 0 is SCROLL_STATE_IDLE in AbsListView.
        if (i == 0) {
            fragment.getAKeyTopView().setScrollIdle(true);
        }
        // load the next page once the footer becomes visible while idle
        if (abslistview.getLastVisiblePosition() >= abslistview.getCount() - fragment.feedsListView.getFooterViewsCount() && i == 0 &&
                !fragment.isLoading && fragment.feedList.size() > 0) {
            // The last loaded feed's updated_date serves as the paging cursor, where a full
            // refresh passes null instead.
            String s = fragment.feedList.get(fragment.feedList.size() - 1).updated_date;
            // isLoading is set before the request is sent, so further idle scrolls do not repeat
            // it while the flag stays true.
            fragment.isLoading = true;
            ViewUtilController.getInstance().setFooterState(fragment.listFooterView, ViewUtilController.ListViewFooterState.LOADING, "");
            CommunityController.getInstance().requestFeeds(ModeCommunityFeedsFragment.activity, true, s);
        }
    }
}
