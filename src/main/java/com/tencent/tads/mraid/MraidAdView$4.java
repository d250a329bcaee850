/*
 * Click listener that asks the ad view to perform its MRAID close on every click.
 */
package com.tencent.tads.mraid;

import android.view.View;

class MraidAdView$4
  implements View.OnClickListener
{
  final MraidAdView adView;

  MraidAdView$4(MraidAdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adView.doMraidClose();
  }
}
