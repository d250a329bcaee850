/*
 * Click handler that clears hasLoadedData before calling loadHome, so any check of that flag
 * inside loadHome sees a not-loaded page.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.view.View;

class CommunityHomeFragmentClosure7
  implements View.OnClickListener
{
  final CommunityHomeFragment fragment;

  CommunityHomeFragmentClosure7(CommunityHomeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.hasLoadedData = false;
    this.fragment.loadHome();
  }
}
