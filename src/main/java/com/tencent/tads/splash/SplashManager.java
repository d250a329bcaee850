/*
 * Starts a splash ad request and reports the outcome through a listener. requestSplashAd puts a
 * fresh SplashAdData in the static field and tags it with request type "0" or "1". It then either
 * starts a CPM timer and CPM preparation, or loads the ad at once. loadAd reads that shared data,
 * so requestSplashAd must run first. When the view is not finished, loadAd rebuilds the data from
 * cache, shows an AdView or reports no ad, and then releases the data.
 */
package com.tencent.tads.splash;

import android.content.Context;
import android.view.View;

import com.tencent.tads.data.SplashAdData;
import com.tencent.tads.manager.AdController;
import com.tencent.tads.manager.AdConfigManager;
import com.tencent.tads.utility.AdUtils;
import com.tencent.tads.utility.SLog;

public final class SplashManager
{
  /**
   * Assigned only by requestSplashAd and loadAd. loadAd dereferences it without a check.
   */
  private static SplashAdData adData = null;
  
  private SplashManager() {}
  
  static void loadAd(SplashManager.OnSplashAdShowListener paramOnSplashAdShowListener, Context paramContext, String paramString)
  {
    SLog.d("SplashManager", "loadAd");
    AdView localAdView;
    // When the view isn't finished, the old data is flagged not cache-ready and replaced by a new
    // instance. The new one keeps only the splash ID, takes the caller's request type and gets a
    // new request ID before the cache load.
    if (!adData.viewFinished)
    {
      SLog.d("SplashManager", "Lview not Finished, ready to getCache");
      adData.cacheReady = false;
      String str = adData.splashId;
      adData = new SplashAdData();
      adData.requestType = paramString;
      adData.splashId = str;
      adData.requestId = AdUtils.generateRequestId();
      AdController.loadSplashCache(adData);
    }
    if (adData.hasAd())
    {
      localAdView = new AdView(paramContext, adData, paramOnSplashAdShowListener);
      if (paramOnSplashAdShowListener != null) {
        paramOnSplashAdShowListener.onStart(localAdView);
      }
    }
    else if (paramOnSplashAdShowListener != null)
    {
      paramOnSplashAdShowListener.onNonAd();
    }
    // Runs in both the ad and no-ad branches, after the listener has been called.
    adData.release();
  }
  
  public static void requestSplashAd(SplashManager.OnSplashAdShowListener paramOnSplashAdShowListener, Context paramContext, boolean paramBoolean)
  {
    SLog.d("SplashManager", "requestSplashAd");
    String localObject;
    // true maps to request type "0" and false to "1".
    if (paramBoolean) {
      localObject = "0";
    } else {
      localObject = "1";
    }
    adData = new SplashAdData();
    adData.requestType = localObject;
    adData.requestId = AdUtils.generateRequestId();
    AdController.prepareRequest(0, null);
    // Both the app-level switch and the config switch must be on. The configured timeout and a
    // callback holding the same listener, context and type go to the timer. The return then skips
    // the direct load.
    if ((AdUtils.isCpmSplashEnabled()) && (AdConfigManager.getInstance().isCpmSplashOn()))
    {
      int i = AdConfigManager.getInstance().getCpmSplashTimeout();
      SLog.d("SplashManager", "requestCpmSplashAd: " + i);
      AdUtils.startCpmTimer(new CpmSplashCallback(paramOnSplashAdShowListener, paramContext, localObject), i);
      AdController.prepareCpmSplash(adData);
      return;
    }
    loadAd(paramOnSplashAdShowListener, paramContext, localObject);
  }
  
  public static abstract interface OnSplashAdShowListener
  {
    public abstract void onEnd();
    
    public abstract void onJump();
    
    public abstract void onNonAd();
    
    public abstract void onStart(View paramView);
  }
}
