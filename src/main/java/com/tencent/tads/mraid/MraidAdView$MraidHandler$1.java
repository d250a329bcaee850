/*
 * Runnable that reaches the ad view through the handler's adView field and calls doMraidClose on
 * it.
 */
package com.tencent.tads.mraid;

 class MraidAdView$MraidHandler$1
  implements Runnable
{
  final MraidAdView.MraidHandler handler;

  MraidAdView$MraidHandler$1(MraidAdView.MraidHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void run()
  {
    this.handler.adView.doMraidClose();
  }
}
