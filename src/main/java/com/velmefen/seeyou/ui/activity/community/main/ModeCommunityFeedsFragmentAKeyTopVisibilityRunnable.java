/*
 * Shows or hides the fragment's one-key-top button from how far down the feed list is scrolled,
 * and is meant to be posted to run after layout or scroll changes.
 */
package com.velmefen.seeyou.ui.activity.community.main;

class ModeCommunityFeedsFragmentAKeyTopVisibilityRunnable implements Runnable {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentAKeyTopVisibilityRunnable(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void run() {
        // The button appears only once the last visible row is at position 5 or beyond; at 4 or
        // less it is hidden.
        if (fragment.feedsListView.getLastVisiblePosition() > 4) {
            fragment.getAKeyTopView().showButton();
        } else {
            fragment.getAKeyTopView().hideButton();
        }
    }
}
