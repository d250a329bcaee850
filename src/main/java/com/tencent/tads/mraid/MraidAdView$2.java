/*
 * Runs the wrapped Runnable and silently drops any Exception it throws, so the failure never
 * reaches the running thread.
 */
package com.tencent.tads.mraid;

class MraidAdView$2
  implements Runnable
{
  final MraidAdView adView;
  private final Runnable runnable;

  MraidAdView$2(MraidAdView adView, Runnable runnable)
  {
    this.adView = adView;
    this.runnable = runnable;
  }
  
  @Override
  public void run()
  {
    try
    {
      this.runnable.run();
      return;
    }
    catch (Exception ignored) {}
  }
}
