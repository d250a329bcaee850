/*
 * Jumps the feed list back to its top when the first visible row is past position 3.
 */
package com.velmefen.seeyou.ui.activity.community.main;

class ModeCommunityFeedsFragmentScrollTopRunnable implements Runnable {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentScrollTopRunnable(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void run() {
        // If the first visible row is at position 3 or less, the list is left where it is.
        if (fragment.feedsListView.getFirstVisiblePosition() > 3) {
            fragment.feedsListView.setSelectionFromTop(0, 0);
        }
    }
}
