/*
 * Holds an Android Notification together with an integer notification id as two public, mutable
 * fields; the no-argument constructor leaves them 0 and null.
 */
package com.oblatia.pregnancy.push;

import android.app.Notification;

public class BaseNotification {

    public int notificationId;
    public Notification notification;

    public BaseNotification() {
    }

    public BaseNotification(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
    }
}
