package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecomain.utils.NotificationUtils;
import com.oblatia.framework.entry.QuavolixFramework;

/**
 * Sends the pending local notification (a goods item added to the cart and kept by
 * EcoNotificationManager) when the alarm or the service asks for it.
 */
public class NotificationMsgManager {

    private static NotificationMsgManager instance;

    public static synchronized NotificationMsgManager getInstance() {
        if (instance == null) {
            instance = new NotificationMsgManager();
        }
        return instance;
    }

    /**
     * @param type  what asked for it (1 the alarm, 1000 the flash-sale service)
     * @param clazz not used: the notification opens its own link
     */
    public void sendNotification(int type, Class clazz) {
        Context context = QuavolixFramework.getContext();
        if (context == null) {
            return;
        }
        NotificationDo notification = EcoNotificationManager.getInstance().getCurrentNotification();
        if (notification != null) {
            NotificationUtils.showAutoNotification(context, notification);
        }
    }
}
