/*
 * Animation listener that runs when the 500 ms resize scale animation ends: it writes the
 * requested size from the resize Bundle into the web view's layout params and requests layout, so
 * the view keeps that size once the temporary visual scaling is gone.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;

class MraidWebView$2
  implements Animation.AnimationListener
{
  final MraidWebView webView;
  final Bundle bundle;

  MraidWebView$2(MraidWebView webView, Bundle bundle)
  {
    this.webView = webView;
    this.bundle = bundle;
  }

  public void onAnimationEnd(Animation animation)
  {
    ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
    // A missing key keeps the current value, but resize always stores both keys, so a size that
    // was absent from the page's JSON arrives here as 0.
    layoutParams.height = this.bundle.getInt("resize_height", layoutParams.height);
    layoutParams.width = this.bundle.getInt("resize_width", layoutParams.width);
    this.webView.requestLayout();
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
