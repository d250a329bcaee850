/*
 * Pull-to-refresh listener for the community home list: with a network it reloads ads and home
 * data, without one it shows a toast.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

class CommunityHomeFragmentClosure4
  implements PullToRefreshBase.OnRefreshListener
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure4(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh()
  {
    if (!NetWorkStatusUtil.isNetworkConnected(this.fragment.getActivity().getApplicationContext())) {
      ToastUtils.show(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.network_error_no_network));
      // Ends the pull indicator here because no request is started that could end it; the
      // connected branch does not end the refresh itself.
      this.fragment.pullListView.onRefreshComplete();
    } else {
      this.fragment.requestAds();
      CommunityController.getInstance().requestHomeData(this.fragment.getActivity().getApplicationContext(), true);
    }
  }
}
