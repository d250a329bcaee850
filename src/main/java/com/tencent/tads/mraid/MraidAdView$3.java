/*
 * Captures a base URL and content string and passes both to the ad view's renderRichMedia on
 * whichever thread runs it.
 */
package com.tencent.tads.mraid;

class MraidAdView$3
  implements Runnable
{
  final MraidAdView adView;
  private final String baseUrl;
  private final String content;

  MraidAdView$3(MraidAdView adView, String baseUrl, String content)
  {
    this.adView = adView;
    this.baseUrl = baseUrl;
    this.content = content;
  }
  
  @Override
  public void run()
  {
    this.adView.renderRichMedia(this.baseUrl, this.content);
  }
}
