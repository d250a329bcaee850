/*
 * Retries loading the feeds when its view is tapped, by calling the fragment's loadFeeds.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;

class ModeCommunityFeedsFragmentReloadClickListener implements View.OnClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentReloadClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onClick(View view) {
        fragment.loadFeeds();
    }
}
