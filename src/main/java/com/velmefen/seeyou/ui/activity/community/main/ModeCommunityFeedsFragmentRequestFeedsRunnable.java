/*
 * Reloads banner ads and the newest page of feeds when it runs, skipping the work if the fragment
 * is no longer attached.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;

class ModeCommunityFeedsFragmentRequestFeedsRunnable implements Runnable {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentRequestFeedsRunnable(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void run() {
        // The runnable may run after the fragment is detached, and getActivity() would then be
        // null.
        if (fragment.getActivity() != null) {
            fragment.loadAds();
            CommunityController.getInstance().requestFeeds(fragment.getActivity().getApplicationContext(), true, null);
        }
    }
}
