/*
 * Page-change listener for the home banner that records the shown ad index in the fragment and
 * reports an impression for it.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.framework.ui.listener.SelectPageListener;
import com.umeng.analytics.MobclickAgent;

class CommunityHomeFragmentClosure6
  implements SelectPageListener
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure6(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onSelectPage(int page)
  {
    try {
      // Wraps the page like the click handler: page 5 with 3 ads gives 2, stored in adIndex, event
      // ttq-banner3 and ordinal 3. An empty list throws and the catch skips all reporting.
      page %= this.fragment.adList.size();
      this.fragment.adIndex = page;
      ADModel model = (ADModel)this.fragment.adList.get(page % this.fragment.adList.size());
      MobclickAgent.onEvent(this.fragment.getActivity().getApplicationContext(), "ttq-banner" + (page + 1));
      ADController.getInstance().postStatics(model, ACTION.SHOW);
      ADPositionModel positionModel = ADPositionModel.newBuilder().withPage_id(AD_ID.COMUNITY_HOME.value()).withPos_id(AD_ID.COMUNITY_HOME.value()).withOrdinal(String.valueOf(page + 1)).build();
      ADController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
