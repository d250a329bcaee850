package com.oblatia.ecobase.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.oblatia.sdk.core.LogUtils;

/**
 * Promotes the running NotificationMsgService to the foreground with a notification,
 * then stops itself.
 */
public class ForegroundEnablingService extends Service {

    private static final String TAG = ForegroundEnablingService.class.getSimpleName();

    private static final int NOTIFICATION_ID = 10;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Does nothing when NotificationMsgService is not running.
        if (NotificationMsgService.runningInstance == null) {
            LogUtils.log(TAG, NotificationMsgService.class.getSimpleName() + " not running");
        } else {
            // Promotes both services to foreground with the same notification id.
            startForegroundNotification(NotificationMsgService.runningInstance);
            startForegroundNotification(this);
            stopForeground(true);
            stopSelf();
        }

        // Not restarted after being killed; it only has work while the message service is alive.
        return START_NOT_STICKY;
    }

    private static void startForegroundNotification(Service service) {
        Notification notification = new NotificationCompat.Builder(service).build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
