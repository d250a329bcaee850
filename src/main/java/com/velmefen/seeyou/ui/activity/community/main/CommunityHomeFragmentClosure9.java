/*
 * Deferred task that forces a reload of the community home data through CommunityController, using
 * the fragment's application context.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;

class CommunityHomeFragmentClosure9
  implements Runnable
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure9(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    CommunityController.getInstance().requestHomeData(this.fragment.getActivity().getApplicationContext(), true);
  }
}
