/*
 * Runnable that calls doDestroy on the captured ad view when run.
 */
package com.tencent.tads.mraid;

class MraidAdView$1
  implements Runnable
{
  final MraidAdView adView;

  MraidAdView$1(MraidAdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public void run()
  {
    this.adView.doDestroy();
  }
}
