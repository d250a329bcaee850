package com.velmefen.seeyou.ui.activity.community.main;

/**
 * Runnable that refreshes the feeds with arguments true and false.
 */
class ModeCommunityFeedsFragmentClosure22 implements Runnable {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentClosure22(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void run() {
        fragment.refreshFeeds(true, false);
    }
}
