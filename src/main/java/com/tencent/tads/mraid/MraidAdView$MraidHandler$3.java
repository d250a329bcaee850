/*
 * Captures six resize arguments and passes them unchanged to the ad view's doResize when run. The
 * order is width, height, offsetX, offsetY, customClosePosition, allowOffscreen, matching
 * MraidJsBridge.Handler.mraidResize. The four ints share a type, so the compiler would not catch a
 * swap.
 */
package com.tencent.tads.mraid;

 class MraidAdView$MraidHandler$3
  implements Runnable
{
  final MraidAdView.MraidHandler handler;
  private final int width;
  private final int height;
  private final int offsetX;
  private final int offsetY;
  private final String customClosePosition;
  private final boolean allowOffscreen;

  MraidAdView$MraidHandler$3(MraidAdView.MraidHandler handler, int width, int height, int offsetX, int offsetY, String customClosePosition, boolean allowOffscreen)
  {
    this.handler = handler;
    this.width = width;
    this.height = height;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.customClosePosition = customClosePosition;
    this.allowOffscreen = allowOffscreen;
  }
  
  @Override
  public void run()
  {
    this.handler.adView.doResize(this.width, this.height, this.offsetX, this.offsetY, this.customClosePosition, this.allowOffscreen);
  }
}
