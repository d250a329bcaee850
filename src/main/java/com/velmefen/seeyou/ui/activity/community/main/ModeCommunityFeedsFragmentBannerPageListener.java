/*
 * Reports banner impressions as pages are selected: each selection maps the page onto adList, logs
 * an analytics event with the one-based slot, posts a SHOW statistic for that ad, and checks the
 * inventory statistic for that ordinal. As in the click listener, any exception, including the one
 * an empty adList causes, is printed and ignored.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.framework.ui.listener.SelectPageListener;
import com.umeng.analytics.MobclickAgent;

class ModeCommunityFeedsFragmentBannerPageListener implements SelectPageListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentBannerPageListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onSelectPage(int i) {
        try {
            // With 4 ads, page 9 gives slot 1, so the event is "ttq-banner2" and the ordinal sent
            // is "2"; the second modulo on the next line leaves the value unchanged.
            i = i % fragment.adList.size();
            ADModel admodel = fragment.adList.get(i % fragment.adList.size());
            MobclickAgent.onEvent(fragment.getActivity().getApplicationContext(), "ttq-banner" + (i + 1));
            ADController.getInstance().postStatics(admodel, ACTION.SHOW);
            ADPositionModel adpositionmodel = ADPositionModel.newBuilder().withPage_id(AD_ID.COMUNITY_HOME.value())
                    .withPos_id(AD_ID.COMUNITY_HOME.value()).withOrdinal(String.valueOf(i + 1)).build();
            ADController.getInstance().handleCheckNeedToPostKucunStatics(adpositionmodel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
