/*
 * Keeps the launcher icon badge in step with unread messages and hooks into notification creation.
 * The instance is built eagerly when the class loads, and its constructor registers it with
 * NotifycationController and with EventBus. After that, message update, relation and delete events
 * each trigger updateBadgeCount. Devices from the one manufacturer matched below take the other
 * path: the badge is attached to each created notification and the count lookup is skipped.
 */
package com.oblatia.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.oblatia.app.common.event.NewRelationEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.notifycation.NotifycationController;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.event.DeleteMessageEvent;
import com.oblatia.message.event.UpdateMessageEvent;
import com.oblatia.message.ui.msg.listener.OnCountListener;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgeController extends VelmefenController implements NotifycationController.OnNotifycationCreateListener {
    /**
     * Created when the class loads, so listener and EventBus registration happen once, before any
     * caller gets the instance.
     */
    private static ShortcutBadgeController instance = new ShortcutBadgeController();
    private static final String TAG = "ShortcutBadgeController";
    private Context context;

    private ShortcutBadgeController() {
        context = BeanManager.getInstance().getContext();
        NotifycationController.getInstance().addCreateListener(this);
        EventBus.getDefault().register(this);
    }

    public static ShortcutBadgeController getInstance() {
        LogUtils.log(TAG, "ShortcutBadgeController create");
        return instance;
    }


    public void onEventMainThread(UpdateMessageEvent event) {

        updateBadgeCount();
    }

    public void onEventMainThread(NewRelationEvent event) {
        updateBadgeCount();
    }

    public void onEventMainThread(DeleteMessageEvent event) {
        updateBadgeCount();
    }


    @Override
    public void onNotificationCreated(Notification notification) {
    }

    /**
     * This listener does the posting itself: manager.notify runs for every manufacturer, and the
     * badge is attached first only for the manufacturer matched here without regard to case.
     */
    @Override
    public void onNotificationCreatedWithManager(Notification notification, NotificationManager manager, int id) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(context, notification, 1);
        }

        manager.notify(id, notification);
    }


    @Cost
    public void updateBadgeCount() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            try {
                // Counts unread messages in the given category, and the listener applies that
                // number as the badge.
                MessageController.getInstance().countUnreadByCategory(10030, new OnCountListener() {
                    @Override
                    public void OnResult(int newCount, boolean isInit) {
                        ShortcutBadger.applyCount(context, newCount);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

}
