/*
 * Receives the ad SDK's banner result and copies it into two fields shared with the rest of the
 * fragment: adsByPosition, keyed by position id, and adList, the community-home banner ads that
 * the banner views and click listeners index into. After every outcome, including empty results,
 * initAKeyTop is called so the banner and one-key-top setup follow the new list. The result is
 * then written to the banner cache and an inventory statistic is posted for the home position.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.OnAdListener;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.List;

class ModeCommunityFeedsFragmentBannerAdListener implements OnAdListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentBannerAdListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onComplete(HashMap<Integer, List<ADModel>> hashmap) {
        // Three outcomes: a non-empty map that has home ads fills both fields, while a home list
        // that is missing or empty, or a null or empty map, clears both, so stale banners never
        // outlive a fresh result.
        if (hashmap != null && hashmap.size() > 0) {
            fragment.adsByPosition.clear();
            fragment.adsByPosition.putAll(hashmap);
            // The home list is read back from adsByPosition after the copy, so it comes from the
            // same map the fragment now holds.
            List list = (List) fragment.adsByPosition.get(AD_ID.COMUNITY_HOME.value());
            if (list != null && list.size() > 0) {
                fragment.adList.clear();
                fragment.adList.addAll(list);
                fragment.initAKeyTop();
            } else {
                fragment.adsByPosition.clear();
                fragment.adList.clear();
                fragment.initAKeyTop();
            }
        } else {
            fragment.adsByPosition.clear();
            fragment.adList.clear();
            fragment.initAKeyTop();
        }
        // While the fragment is attached the cache is overwritten, even with an empty list, so a
        // later cache load mirrors this result.
        if (fragment.getActivity() != null) {
            CommunityCacheManager.getInstance().saveBannerAds(fragment.getActivity().getApplicationContext(), fragment.adList);
        }
        // The page id and the position id are both the COMUNITY_HOME value, and the ordinal is
        // fixed at "1" because this reports the first banner slot when the list arrives.
        ADPositionModel positionModel =
                ADPositionModel.newBuilder().withPage_id(AD_ID
                        .COMUNITY_HOME
                        .value()).withPos_id(com.quavolix.adsdk.model
                        .AD_ID
                        .COMUNITY_HOME
                        .value()).withOrdinal(String
                        .valueOf(1)).build();
        ADController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
    }

    public void onFail(String s) {
        // A failed request only logs; adList and the cache keep what they held, so previously
        // shown banners stay.
        LogUtils.e(fragment.TAG, (new StringBuilder()).append("\u83B7\u53D6\u5E7F\u544A\u62A5\u9519\uFF1A").append(s).toString());
    }
}
