/*
 * Scrolls the feed back to the top when the one-key-top button is tapped, by handing the fragment
 * to its access$4000 helper with false.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.oblatia.framework.ui.views.AKeyTopView;

/**
 * Holds the fragment so the button callback can reach its helper; it keeps no other state.
 */
class ModeCommunityFeedsFragmentAKeyTopClickListener implements AKeyTopView.OnAKeyTopClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentAKeyTopClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    @Override
    public void onAKeyTopClick() {
        ModeCommunityFeedsFragment.access$4000(fragment, false);
    }
}
