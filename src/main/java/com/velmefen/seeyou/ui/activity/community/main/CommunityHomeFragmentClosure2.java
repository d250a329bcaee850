/*
 * Deferred task that refreshes the community home page: it requests ads and forces a reload of the
 * home data.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;

class CommunityHomeFragmentClosure2
  implements Runnable
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure2(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    // Skipped once the fragment has no activity, since both calls need it and its application
    // context.
    if (this.fragment.getActivity() != null) {
      this.fragment.requestAds();
      CommunityController.getInstance().requestHomeData(this.fragment.getActivity().getApplicationContext(), true);
    }
  }
}
