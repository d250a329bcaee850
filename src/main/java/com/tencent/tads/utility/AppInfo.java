/*
 * Tracks the current activity, its application and a foreground flag as static state.
 * updateActivity records the activity and marks the ad controller active. changeAppStatus uses the
 * flag to fire enter-foreground or enter-background events, and clear empties the ad cache and
 * finishes the stored activity.
 */
package com.tencent.tads.utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.tads.cache.AdCacheCleaner;
import com.tencent.tads.lifecycle.AppStatusHelper;
import com.tencent.tads.manager.AdController;

public class AppInfo
{
  private static Activity activity;
  private static Application application = null;
  private static boolean appForeground = false;
  
  public static void changeAppStatus(Context paramContext)
  {
    // Only logs until updateActivity has stored an application.
    if (application == null)
    {
      Log.d("TENCENT_AD_AppInfo", "changeAppStatus: application instance is null");
    }
    else if ((appForeground) && (!AppStatusHelper.isAppForeground(application.getBaseContext())))
    {
      appForeground = false;
      Log.d("TENCENT_AD_AppInfo", "enter background");
      AppStatusHelper.onEnterBackground(paramContext);
    }
    else if (!appForeground)
    {
      appForeground = true;
      Log.d("TENCENT_AD_AppInfo", "enter foreground");
      AppStatusHelper.onEnterForeground(paramContext);
    }
  }
  
  public static void clear()
  {
    AdCacheCleaner.clearCache();
    // The activity is finished only if it isn't already finishing, and the reference is dropped in
    // both cases.
    if ((activity != null) && (!activity.isFinishing())) {
      activity.finish();
    }
    activity = null;
  }
  
  public static Application getApplication()
  {
    return application;
  }
  
  public static void stopADService()
  {
    AdController.setServiceStopped(true);
  }
  
  public static void updateActivity(Activity paramActivity)
  {
    if (paramActivity == null)
    {
      Log.d("TENCENT_AD_", "updateActivity: null");
      return;
    }
    application = paramActivity.getApplication();
    activity = paramActivity;
    AdController.setActive(true);
  }
}
