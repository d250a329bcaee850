/*
 * Refreshes the fragment's feeds when posted, by calling refreshFeeds(true, false).
 */
package com.velmefen.seeyou.ui.activity.community.main;

class ModeCommunityFeedsFragmentRefreshFeedsRunnable implements Runnable {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentRefreshFeedsRunnable(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void run() {
        fragment.refreshFeeds(true, false);
    }
}
