package com.oblatia.ecobase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.ecobase.manager.NotificationMsgManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * Reacts only to the notification_msg action and sends a notification of type 1.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * 通知
     */
    public static String NOTIFICATION_ACTION = "notification_msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        // intent.getAction() runs before the null check below, so a null intent would already
        // throw here.
        LogUtils.log("test", "notify receive: " + intent.getAction());
        if (intent != null &&
                NOTIFICATION_ACTION.equals(intent.getAction())) {
            NotificationMsgManager.getInstance().sendNotification(1, (Class) null);
        }
    }
}
