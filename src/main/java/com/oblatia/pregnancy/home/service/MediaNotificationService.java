/*
 * Runs as a service that cannot be bound and turns events from the default EventBus into
 * notification broadcasts. Player action 1 sends a refresh broadcast. A successful login or any
 * mode change sends a close broadcast.
 */
package com.oblatia.pregnancy.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.pregnancy.home.event.PlayerActionEvent;

import de.greenrobot.event.EventBus;

public class MediaNotificationService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // The service registers here and unregisters in onDestroy, so events reach it only while
        // it is running.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PlayerActionEvent event) {
        switch (event.action) {
            // Only action 1 is handled; other player actions send nothing.
            case 1:
                sendBroadcast(new Intent("notification_music_action_refresh"));
                break;
        }
    }

   public void onEventMainThread(LoginEvent event) {
        if (event.success){
            sendBroadcast(new Intent("notification_music_action_close"));
        }
    }

    public void onEventMainThread(ModeChangeEvent event) {
        sendBroadcast(new Intent("notification_music_action_close"));
    }

}
