/*
 * Marks one message's group of notification records as read. It loads the current user's records,
 * selects the matching ones with the same three rules as DeleteMessageTask, sets their read flag,
 * cancels their shown notifications and passes them to markAsRead in one call. It then posts a
 * PushMsgEvent with the count of unmatched records that were already read.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import com.oblatia.pregnancy.push.manager.NotifyManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class MarkMessageReadTask implements Runnable {
    final MyMsgController controller;
    final MsgModel model;
    final Context context;

    MarkMessageReadTask(MyMsgController myMsgController, MsgModel msgModel, Context context) {
        this.controller = myMsgController;
        this.model = msgModel;
        this.context = context;
    }

    @Override
    public void run() {
        List<BaseNotifyDO> bases = this.controller.messageManager.getNotificationsByUser(this.controller.accountManager.getUserId());
        if (bases == null) {
            bases = new ArrayList();
        }
        // read counts only records outside the group, so the records marked here are left out even
        // though they are now read. With five records where two match and one of the other three
        // is read, read ends at 1.
        int read = 0;
        NotifyManager notifyManager = NotifyManager.getInstance();
        List<BaseNotifyDO> saves = new ArrayList<>();
        if (this.model.type == 303 || this.model.type == 331) {
            for (BaseNotifyDO base : bases) {
                if (base.type == this.model.type) {
                    base.setIs_read(true);
                    saves.add(base);
                    notifyManager.cancelNotification(notifyManager.getNotifyId(this.controller.messageManager.convertToMsgModel(base)));
                } else {
                    if (base.getIs_read()) {
                        read++;
                    }
                }
            }
        } else if (this.model.type == 301 || this.model.type == 302) {
            for (BaseNotifyDO base2 : bases) {
                if ((base2.type == 301 || base2.type == 302)) {
                    // A missing topic id is filled in from the converted model so the topic
                    // comparison below can match it; the record keeps the filled value.
                    if (TextUtils.isEmpty(base2.getTopic_id())) {
                        MsgModel converted = this.controller.messageManager.convertToMsgModel(base2);
                        if (converted != null) {
                            base2.setTopic_id(converted.getTopic_id());
                        }
                    }
                    // Only a non-null topic equal to the model's topic matches; everything else,
                    // including records of other types, reaches the read count.
                    if (base2.getTopic_id() != null && base2.getTopic_id().equals(this.model.topic_id)) {
                        base2.setIs_read(true);
                        saves.add(base2);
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
                // Other types match a single record by column id, the id LoadSystemNoticeTask
                // copies into baseNotifyDO_id.
                if (base3.getColumnId() == this.model.baseNotifyDO_id) {
                    base3.setIs_read(true);
                    saves.add(base3);
                    notifyManager.cancelNotification(notifyManager.getNotifyId(this.controller.messageManager.convertToMsgModel(base3)));
                } else {
                    if (base3.getIs_read()) {
                        read++;
                    }
                }
            }
        }
        // markAsRead receives the changed records even when the list is empty.
        this.controller.messageManager.markAsRead(this.context, saves);
        EventBus.getDefault().post(new PushMsgEvent(read));
    }
}
