/*
 * Runnable that sets the captured ad view to View.VISIBLE when run.
 */
package com.tencent.tads.mraid;

import android.view.View;

class MraidAdView$8
  implements Runnable
{
  final MraidAdView adView;

  MraidAdView$8(MraidAdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public void run()
  {
    this.adView.setVisibility(View.VISIBLE);
  }
}
