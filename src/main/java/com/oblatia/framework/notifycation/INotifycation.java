/*
 * Declares showing, replacing and cancelling notifications, each returning a success flag.
 */
package com.oblatia.framework.notifycation;

/**
 * 通知接口
 */

public interface INotifycation {
    //添加新的通知
    boolean showNotification(NotifycationParams params);
    boolean showNotificationReplacing(NotifycationParams params);
    //取消通知
    boolean cancelNotification(int notificationId);
}
