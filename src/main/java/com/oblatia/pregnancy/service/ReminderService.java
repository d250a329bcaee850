package com.oblatia.pregnancy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ReminderController;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 本地提醒的处理。由提醒闹钟（QuavolixReminderReceiver）与系统变化广播（PregnancySysChangeStaticReceiver）
 * 启动，原广播放在extra "intent"里：
 * 闹钟到点时，应用在前台弹出提醒对话框，否则发通知；点击通知时打开提醒对应的页面；
 * 其他（注册提醒、时间改变）重新安排所有提醒。
 */
public class ReminderService extends Service {

    @Inject
    Lazy<ReminderController> reminderController;

    @Override
    public void onCreate() {
        super.onCreate();
        PregnancyApp.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent source = intent == null ? null : (Intent) intent.getParcelableExtra("intent");
        if (source != null) {
            handle(source);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handle(Intent source) {
        String action = source.getAction();
        ReminderController controller = reminderController.get();
        if (ReminderController.ACTION_REMINDERS.equals(action)) {
            int type = StringUtils.toInt(source.getStringExtra(ReminderController.KEY_TYPE));
            controller.showNotification(source, type, !MainActivity.mAppIsStart);
        } else if (ReminderController.ACTION_NOTIFY_CLICK.equals(action)) {
            startActivity(controller.resolveTargetIntent(source, !MainActivity.mAppIsStart));
        } else {
            controller.reloadAndReschedule();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
