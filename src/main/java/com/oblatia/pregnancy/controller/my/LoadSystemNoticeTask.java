/*
 * Loads the current user's notification records of one type, turns each into a MsgModel and posts
 * them oldest first in a MyNotifyEvent.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class LoadSystemNoticeTask implements Runnable {
    final MyNotifyController controller;
    /**
     * Holds the notification type passed to loadSystemNotice, used as the filter for the query.
     */
    final int position;

    LoadSystemNoticeTask(MyNotifyController myNotifyController, int i) {
        this.controller = myNotifyController;
        this.position = i;
    }

    @Override
    public void run() {
        // The account manager is PregnancyController's, since this controller does not declare
        // one.
        List<BaseNotifyDO> bases = this.controller.messageManager.getNotificationsByType(this.controller.getAccountManager().getUserId(), this.position);
        List<MsgModel> models = new ArrayList();
        if (bases != null) {
            for (BaseNotifyDO base : bases) {
                MsgModel model;
                // Records with push type 9999 go through the two-argument create with false; all
                // others use the one-argument form.
                if (base.getPush_type() == 9999) {
                    model = MsgModel.create(base, false);
                } else {
                    model = MsgModel.create(base);
                }
                // Records that create turns into null are dropped. The others get the record's
                // user, done and read flags and its column id, which the delete and mark-read
                // tasks match on.
                if (model != null) {
                    model.setUserId(base.getUserId());
                    model.setIs_done(base.getIs_done());
                    model.setIs_read(base.getIs_read());
                    model.baseNotifyDO_id = base.getColumnId();
                    models.add(model);
                }
            }
        }
        // sortMessages sorts models in place with ascending true, so the earliest updated_date
        // comes first.
        EventBus.getDefault().post(new MyNotifyController.MyNotifyEvent(MyNotifyController.sortMessages(models, true)));
    }
}
