/*
 * Singleton that keeps one ongoing notification for audio playback and tracks which item id is
 * playing. play sets the id, the title and a pause icon. pause switches to a play icon, and
 * cancelIfCurrent removes the notification, in both cases only for the current id. Each update
 * reattaches broadcast intents for the button and for the whole notification, then reposts the
 * notification under one fixed id.
 */
package com.quavolix.news.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.quavolix.news.R;
import com.oblatia.framework.entry.QuavolixFramework;

/**
 * 类描述:音频管理 NewsAudioController
 */
public class NewsAudioController {

    private static final int NOTIFICATION_ID = 9001;
    /**
     * notification 中按钮的ACTION
     */
    private static final String ACTION_AUDIO = "com.oblatia.listen.action";
    /**
     * notification 点击整体的ACTION
     */
    private static final String ACTION_ROOT = "com.oblatia.listen.root";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile NewsAudioController instance;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification notification;
    private boolean playing = false;
    /**
     * Starts at -1 before any play call; pause and cancelIfCurrent compare their argument with
     * this value.
     */
    private int currentId = -1;

    public static NewsAudioController getInstance() {
        if (instance == null) {
            synchronized (NewsAudioController.class) {
                if (instance == null) {
                    instance = new NewsAudioController();
                }
            }
        }
        return instance;
    }

    private NewsAudioController() {
        Context context = QuavolixFramework.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_audio_layout);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(QuavolixFramework.getContext());
        builder.setCustomContentView(remoteViews);
        builder.setSmallIcon(R.drawable.icon_notify);
        notification = builder.build();
        // The no-clear flag keeps the notification from being removed by a clear-all, so it stays
        // until it is cancelled in code.
        notification.flags = Notification.FLAG_NO_CLEAR;
    }

    private void updateNotification() {
        //定义notification中按钮点击事件
        Intent intent_pause_play = new Intent();
        intent_pause_play.setAction(getActionName());
        // Both pending intents use request code 1 but have different actions, so neither replaces
        // the other.
        PendingIntent pendIntent = PendingIntent.getBroadcast(QuavolixFramework.getContext(), 1,
                intent_pause_play, 0);
        remoteViews.setOnClickPendingIntent(R.id.image_button_action, pendIntent);
        //定义notification中整体点击事件
        Intent intent_root = new Intent();
        intent_root.setAction(getRootName());
        PendingIntent rootIntent = PendingIntent.getBroadcast(QuavolixFramework.getContext(), 1,
                intent_root, 0);
        remoteViews.setOnClickPendingIntent(R.id.rl_root, rootIntent);

        // Reposting the same notification object under the same id updates the one already shown
        // instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void play(int id, String title) {
        currentId = id;
        playing = true;
        if (!TextUtils.isEmpty(title)) {
            remoteViews.setTextViewText(R.id.tv_title, title);
        }
        remoteViews.setImageViewResource(R.id.image_button_action, R.drawable.tingting_btn_pause_notification);
        updateNotification();
    }

    public void pause(long id) {
        // The int currentId is widened to long for the comparison; a stale id from an earlier play
        // leaves the state unchanged.
        if (id == currentId) {
            playing = false;
            //Pause操作
            remoteViews.setImageViewResource(R.id.image_button_action, R.drawable.tingting_btn_play_notification);
            updateNotification();
        }
    }

    public void cancelIfCurrent(long id) {
        if (id == currentId) {
            // Only the notification is removed; playing and currentId keep their values.
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public static String getActionName() {
        return ACTION_AUDIO;
    }

    public static String getRootName() {
        return ACTION_ROOT;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentId() {
        return currentId;
    }
}
