/*
 * Loads cached banner ads so they can be shown before fresh ones arrive, then always asks for
 * fresh ones. onExcute reads the cache, and onFinish applies the result and calls loadAds.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.List;

class ModeCommunityFeedsFragmentLoadCachedAdsTask implements ThreadUtil.ITasker {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentLoadCachedAdsTask(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    @Override
    public Object onExcute() {
        // The application context is taken through getActivity(), so this needs the fragment to
        // still be attached when the task runs.
        return CommunityCacheManager.getInstance().loadBannerAds(fragment.getActivity().getApplicationContext());
    }

    @Override
    public void onFinish(Object obj) {
        obj = (List) obj;
        // A null or empty cache leaves adList and the banner as they were rather than clearing
        // them.
        if (obj != null && ((List) obj).size() > 0) {
            fragment.adList.clear();
            fragment.adList.addAll(((java.util.Collection) (obj)));
            fragment.initAKeyTop();
        }
        // loadAds runs whether or not the cache had ads, so the banner listener's result later
        // replaces whatever the cache supplied.
        fragment.loadAds();
    }
}
