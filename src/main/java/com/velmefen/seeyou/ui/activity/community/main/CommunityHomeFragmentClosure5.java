/*
 * Click listener for the home banner that maps the clicked position to an ad, reports the click to
 * several analytics channels and, for ads with a positive type, opens the ad through
 * CommunityCacheManager.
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

class CommunityHomeFragmentClosure5
  implements AdapterView.OnItemClickListener
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure5(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // Position can exceed the ad count, so it wraps: position 7 with 3 ads gives index 1 and the
      // event key ttqdj-banner2. An empty or null list throws, and the catch below drops the whole
      // click.
      int index = position % this.fragment.adList.size();
      MobclickAgent.onEvent(this.fragment.getActivity().getApplicationContext(), "ttqdj-banner" + (index + 1));
      // index is already below the size, so this second modulo changes nothing.
      ADModel model = (ADModel)this.fragment.adList.get(index % this.fragment.adList.size());
      if (model.type == 33)
        YouMentEventUtils.getInstance().onEvent(this.fragment.getActivity().getApplicationContext(), "gxzt", -323, CommunityController.getForumLabel(CommunityHomeFragment.activity) + "banner");
      // Passes the 0-based index, which the page code turns into the same 1-based number used for
      // the banner key above, so the first banner reports 001001.
      AppStatisticsController.getInstance().postAdStatistics(this.fragment.getActivity().getApplicationContext(), model.type, "001000", index, model.id, model.attr_text, model.attr_id);
      // Ads with type 0 or below are counted but not opened; the CLICK report below is sent for
      // every ad that reaches this point.
      if (model.type > 0)
        CommunityCacheManager.getInstance().handleAdClick(this.fragment.getActivity(), model, "community_home_banner");
      ADController.getInstance().postStatics(model, ACTION.CLICK);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
