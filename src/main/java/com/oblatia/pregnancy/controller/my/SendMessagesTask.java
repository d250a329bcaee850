/*
 * Network task submitted by MyMsgController.sendMessages; run hands the message list and context
 * to the message manager's syncMessages.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;

import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.List;

class SendMessagesTask extends HttpRunnable {
    final MyMsgController controller;
    final Context context;
    final List messages;

    SendMessagesTask(MyMsgController myMsgController, Context context, List list) {
        this.controller = myMsgController;
        this.context = context;
        this.messages = list;
    }

    @Override
    public void run() {
        this.controller.messageManager.syncMessages(this.context, this.messages);
    }
}
