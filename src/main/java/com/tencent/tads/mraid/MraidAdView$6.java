/*
 * Consumes every touch event by returning true, so the touched view's own onTouchEvent never runs
 * for it.
 */
package com.tencent.tads.mraid;

import android.view.MotionEvent;
import android.view.View;

class MraidAdView$6
  implements View.OnTouchListener
{
  final MraidAdView adView;

  MraidAdView$6(MraidAdView adView)
  {
    this.adView = adView;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
