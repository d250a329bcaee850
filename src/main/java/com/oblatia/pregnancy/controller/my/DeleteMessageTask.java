/*
 * Submitted as a local task by MyMsgController.deleteMessage, it loads every notification record
 * for the current user and picks the records in the given message's group. It cancels their shown
 * notifications and hands them to the message manager's saveNotifications. Types 303 and 331 match
 * by type, types 301 and 302 match by topic id, and every other type matches by column id. It then
 * posts a DeleteEvent with the list position it was given, and a PushMsgEvent carrying how many
 * unmatched records are already read.
 */
package com.oblatia.pregnancy.controller.my;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import com.oblatia.pregnancy.push.manager.NotifyManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class DeleteMessageTask implements Runnable {
    final MyMsgController controller;
    final MsgModel model;
    /**
     * Index in the caller's list, passed back unchanged in DeleteEvent; it plays no part in
     * choosing records.
     */
    final int position;

    DeleteMessageTask(MyMsgController myMsgController, MsgModel msgModel, int i) {
        this.controller = myMsgController;
        this.model = msgModel;
        this.position = i;
    }

    @Override
    public void run() {
        List<BaseNotifyDO> bases = this.controller.messageManager.getNotificationsByUser(this.controller.accountManager.getUserId());
        int read = 0;
        // A null result is treated as no records, so the task still posts both events, with a read
        // count of 0.
        if (bases == null) {
            bases = new ArrayList();
        }
        List<BaseNotifyDO> delete = new ArrayList<>();
        NotifyManager notifyManager = NotifyManager.getInstance();
        if (this.model.type == 303 || this.model.type == 331) {
            for (BaseNotifyDO base : bases) {
                if (base.type == this.model.type) {
                    delete.add(base);
                    notifyManager.cancelNotification(notifyManager.getNotifyId(this.controller.messageManager.convertToMsgModel(base)));
                } else {
                    // Only records left in place are counted, so a matched record never adds to
                    // read even if it was read.
                    if (base.getIs_read()) {
                        read++;
                    }
                }
            }
        } else if (this.model.type == 301 || this.model.type == 302) {
            for (BaseNotifyDO base2 : bases) {
                if ((base2.type == 301 || base2.type == 302)) {
                    // A record stored without a topic id gets one from its converted model. The
                    // value is set on the record object before the comparison, so a matched record
                    // carries it into saveNotifications.
                    if (TextUtils.isEmpty(base2.getTopic_id())) {
                        MsgModel converted = this.controller.messageManager.convertToMsgModel(base2);
                        if (converted != null) {
                            base2.setTopic_id(converted.getTopic_id());
                        }
                    }
                    // A 301 or 302 record with another topic falls through to the read count
                    // below, as does any record of another type.
                    if (base2.getTopic_id() != null && base2.getTopic_id().equals(this.model.topic_id)) {
                        delete.add(base2);
                        notifyManager.cancelNotification(notifyManager.getNotifyId(this.controller.messageManager.convertToMsgModel(base2)));
                        continue;
                    }
                }
                if (base2.getIs_read()) {
                    read++;
                }
            }
        } else {
            for (BaseNotifyDO base3 : bases) {
                // Matches by baseNotifyDO_id of the model, as in
                // MarkMessageReadTask.
                if (base3.getColumnId() == this.model.baseNotifyDO_id) {
                    delete.add(base3);
                    notifyManager.cancelNotification(notifyManager.getNotifyId(this.controller.messageManager.convertToMsgModel(base3)));
                } else {
                    if (base3.getIs_read()) {
                        read++;
                    }
                }
            }
        }
        // Called even when delete is empty, for example when no record shares the model's type,
        // topic or column id.
        this.controller.messageManager.saveNotifications(delete);
        EventBus.getDefault().post(new MyMsgController.DeleteEvent(this.position));
        EventBus.getDefault().post(new PushMsgEvent(read));
    }
}
