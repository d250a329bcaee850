/*
 * Toggles the my-forums list between expanded and shrunk when the show-more view is tapped, after
 * recording an analytics event.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;

import com.oblatia.app.common.event.YouMentEventUtils;

class ModeCommunityFeedsFragmentShowMoreClickListener implements View.OnClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentShowMoreClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onClick(View view) {
        YouMentEventUtils.getInstance().onEvent(fragment.getActivity().getApplicationContext(), "ttq-zkzd", -334, null);
        // The event is logged before the state check, so it is counted even when the state is
        // neither EXPANDED nor SHRINKED and no animation starts.
        if (fragment.listViewState == ModeCommunityFeedsFragment.MyListViewState.EXPANDED) {
            fragment.animateMyForums(false);
        } else if (fragment.listViewState == ModeCommunityFeedsFragment.MyListViewState.SHRINKED) {
            fragment.animateMyForums(true);
        }
    }
}
