package com.oblatia.message.notifycation;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * 一条已显示的通知：id、消息类型，以及点击时的意图
 */
public class NotifyCacheModel {
    private int notifyId;
    private int type;
    private Intent intent;
    private PendingIntent pendingIntent;

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
