package com.velmefen.seeyou.ui.activity.community.main;

/**
 * Returns the list to the top, but only if it is more than three rows down.
 */
class ModeCommunityFeedsFragmentClosure16 implements Runnable {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentClosure16(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void run() {
        if (fragment.feedsListView.getFirstVisiblePosition() > 3) {
            fragment.feedsListView.setSelectionFromTop(0, 0);
        }
    }
}
