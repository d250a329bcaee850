/*
 * Supplies a FrameLayout base for rich-media ad views whose lifecycle, script, video and touch
 * hooks all do nothing here, so subclasses override only the ones they need. It holds an optional
 * RichMediaAdView reference that either constructor or setRichMediaAdView may set.
 */
package com.tencent.tads.plugin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BaseMraidAdView extends FrameLayout
{
  protected RichMediaAdView mRichMediaAdView = null;

  public BaseMraidAdView(Context context)
  {
    // Delegates with a null ad view; setRichMediaAdView can attach one later.
    this(context, null);
  }

  public BaseMraidAdView(Context context, RichMediaAdView richMediaAdView) {
    super(context);
    this.mRichMediaAdView = richMediaAdView;
  }

  public void destroy()
  {
  }

  public void injectJavaScript(String script)
  {
  }

  public void loadRichAdUrl(String url)
  {
  }

  public void onApplicationBecomeActive(Enum<?> activeType)
  {
  }

  public void onApplicationResignActive(Enum<?> activeType)
  {
  }

  public void onLandingPageClosed()
  {
  }

  /**
   * Returns false, reporting the event as unhandled.
   */
  public boolean onTouchEvent(View view, MotionEvent event)
  {
    return false;
  }

  public void onVideoClosed()
  {
  }

  public void onVideoDurationChanged(int duration)
  {
  }

  public void setRichMediaAdView(RichMediaAdView richMediaAdView)
  {
    this.mRichMediaAdView = richMediaAdView;
  }

  public static enum ActiveType
  {
    BACKGROUND,
    SCREEN_LOCK,
    SCREEN_LIGTH,
    LANDING_PAGE
  }
}
