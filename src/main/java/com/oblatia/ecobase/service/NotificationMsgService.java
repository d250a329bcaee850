package com.oblatia.ecobase.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.oblatia.ecobase.manager.NotificationMsgManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * 通知服务
 */
public class NotificationMsgService
  extends Service
{
  public static final int MESSAGE_TYPE_FLASH_SALE = 1000;
  /**
   * Set in onCreate and cleared in onDestroy; ForegroundEnablingService reads it to reach the live
   * instance.
   */
  static NotificationMsgService runningInstance;

  @Nullable
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  public void onCreate()
  {
    super.onCreate();
    runningInstance = this;
    // Starts the helper that moves this service to the foreground.
    Intent intent=new Intent(this,ForegroundEnablingService.class);
    startService(intent);
    LogUtils.log("test", " notify service oncreate");
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    String action;
    if (intent != null) {
      action = intent.getAction();
    } else {
      // A null intent arrives when the system restarts a sticky service.
      action = "";
    }
    LogUtils.log("test", "service got 11: " + action);
    if ("action.flash.sale".equals(intent != null ? intent.getAction() : ""))
      NotificationMsgManager.getInstance().sendNotification(MESSAGE_TYPE_FLASH_SALE, (Class) null);
    // Sticky, so the system recreates the service after killing it, with a null intent.
    return START_STICKY;
  }

  public void onDestroy()
  {
    super.onDestroy();
    runningInstance = null;
  }
}
