/*
 * Marks every notification record of the current user as read through the message manager. It then
 * posts a PushMsgEvent tagged MyMsgActivity with a count of 0 and cancels all shown notifications.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;

import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.push.manager.NotifyManager;

import de.greenrobot.event.EventBus;

class MarkAllReadTask implements Runnable {
    final MyMsgController controller;
    final Context context;

    MarkAllReadTask(MyMsgController myMsgController, Context context) {
        this.controller = myMsgController;
        this.context = context;
    }

    @Override
    public void run() {
        this.controller.messageManager.markAllAsRead(this.context, this.controller.accountManager.getUserId());
        EventBus.getDefault().post(new PushMsgEvent("MyMsgActivity", 0));
        NotifyManager.getInstance().cancelAll();
    }
}
