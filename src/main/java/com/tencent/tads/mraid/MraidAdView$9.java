/*
 * If the ad view has a parent, matches the view's layout height to the parent's height when the
 * two differ, requests a layout, then updates the stored size and fires a size change. Without a
 * parent it does nothing. Null layout params skip only the height change.
 */
package com.tencent.tads.mraid;

import android.view.ViewGroup;
import android.widget.FrameLayout;

class MraidAdView$9
  implements Runnable
{
  final MraidAdView adView;

  MraidAdView$9(MraidAdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public void run()
  {
    if (this.adView.getParent() != null)
    {
      int parentHeight = ((ViewGroup)this.adView.getParent()).getHeight();
      if (parentHeight != this.adView.getHeight())
      {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.adView.getLayoutParams();
        if (layoutParams != null)
        {
          layoutParams.height = parentHeight;
          this.adView.requestLayout();
        }
      }
      this.adView.updateSizeChanged();
      this.adView.fireSizeChange();
    }
  }
}
