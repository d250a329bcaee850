/*
 * Click listener that calls the ad view's doMraidClose on every click, whichever view was clicked.
 */
package com.tencent.tads.mraid;

import android.view.View;

class MraidAdView$7
  implements View.OnClickListener
{
  final MraidAdView adView;

  MraidAdView$7(MraidAdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adView.doMraidClose();
  }
}
