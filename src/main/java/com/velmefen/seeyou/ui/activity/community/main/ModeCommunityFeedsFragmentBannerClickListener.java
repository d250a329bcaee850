/*
 * Handles taps on banner items. It maps the tapped position onto adList, reports the tap to three
 * analytics channels, opens the ad's target through the cache manager when the ad has a positive
 * type, and posts a click statistic to the ad SDK. Everything sits in one try block, so any
 * failure is printed and the tap is dropped.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.umeng.analytics.MobclickAgent;

class ModeCommunityFeedsFragmentBannerClickListener implements AdapterView.OnItemClickListener {

    final ModeCommunityFeedsFragment fragment;

    ModeCommunityFeedsFragmentBannerClickListener(ModeCommunityFeedsFragment modecommunityfeedsfragment) {
        super();
        this.fragment = modecommunityfeedsfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        try {
            // The adapter position can run past the ad count, so it is reduced modulo the size;
            // with 3 ads, position 7 becomes slot 1 and is reported as banner2. An empty adList
            // makes this modulo throw, which the catch below absorbs.
            i = i % fragment.adList.size();
            MobclickAgent.onEvent(fragment.getActivity().getApplicationContext(), (new StringBuilder()).append("ttqdj-banner").append(i + 1).toString());
            ADModel admodel = fragment.adList.get(i % fragment.adList.size());
            // Only ads of type 33 add the extra event tagged with the circle name plus "banner".
            if (admodel.type == 33) {
                YouMentEventUtils.getInstance().onEvent(fragment.getActivity().getApplicationContext(), "gxzt", -323,
                        (new StringBuilder()).append(CommunityController.getCircleName(ModeCommunityFeedsFragment.activity)).append("banner").toString());
            }
            // setAction adds one to the index, so this reports the same one-based position as the
            // event name: slot 0 is sent as 001001.
            AppStatisticsController.getInstance().setAction("001000", i);
            AppStatisticsController.getInstance().putActionParamByLinkTypeAndLinkValue(admodel.type, admodel.attr_id);
            AppStatisticsController.getInstance().doStatistic(fragment.getActivity().getApplicationContext());
            // Ads with type 0 or below are still counted and reported but open nothing.
            if (admodel.type > 0) {
                CommunityCacheManager.getInstance().handleBannerClick(fragment.getActivity(), admodel, "community_home_banner");
            }
            ADController.getInstance().postStatics(admodel, ACTION.CLICK);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
