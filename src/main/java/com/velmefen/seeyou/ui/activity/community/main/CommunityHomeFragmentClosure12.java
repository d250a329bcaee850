/*
 * Click handler on the community home page that asks the shared event dispatcher to open the
 * hospital-setting screen.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;

class CommunityHomeFragmentClosure12
  implements View.OnClickListener
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure12(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Uses the fragment's static activity, not the clicked view's context.
    CommunityEventDispatcher.getInstance().jumpToSetHospital(CommunityHomeFragment.activity);
  }
}
