/*
 * Captures the five expand arguments at construction: width, height, custom-close flag, modal flag
 * and URL. When run it passes them unchanged to the ad view's doExpand, in the order
 * MraidJsBridge.Handler.mraidExpand declares them.
 */
package com.tencent.tads.mraid;

 class MraidAdView$MraidHandler$2
  implements Runnable
{
  final MraidAdView.MraidHandler handler;
  private final int width;
  private final int height;
  private final boolean useCustomClose;
  private final boolean isModal;
  private final String url;

  MraidAdView$MraidHandler$2(MraidAdView.MraidHandler handler, int width, int height, boolean useCustomClose, boolean isModal, String url)
  {
    this.handler = handler;
    this.width = width;
    this.height = height;
    this.useCustomClose = useCustomClose;
    this.isModal = isModal;
    this.url = url;
  }
  
  @Override
  public void run()
  {
    this.handler.adView.doExpand(this.width, this.height, this.useCustomClose, this.isModal, this.url);
  }
}
