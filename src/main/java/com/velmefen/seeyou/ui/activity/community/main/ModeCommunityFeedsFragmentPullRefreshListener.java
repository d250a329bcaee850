/*
 * Handles pull-to-refresh on the feed list by reloading banner ads and the first page of feeds, or
 * by showing a no-network toast and ending the refresh.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

class ModeCommunityFeedsFragmentPullRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentPullRefreshListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onRefresh() {
        if (!NetWorkStatusUtil.isNetworkConnected(fragment.getActivity().getApplicationContext())) {
            ToastUtils.show(fragment.getActivity(), fragment.getResources().getString(R.string.network_error_no_network));
            // Without this call the pull indicator would stay in its refreshing state, since no
            // request was sent that could end it.
            fragment.pullListView.onRefreshComplete();
        } else {
            fragment.loadAds();
            // A null cursor asks for the newest page, unlike the scroll listener, which passes the
            // last feed's updated_date.
            CommunityController.getInstance().requestFeeds(fragment.getActivity().getApplicationContext(), true, null);
        }
    }
}
