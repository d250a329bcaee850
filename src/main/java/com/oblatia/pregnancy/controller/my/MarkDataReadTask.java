/*
 * Loads all of the current user's notification records, converts each with convertToMsgModel and
 * posts the results in a MyMsgEvent; it only reads and changes no record.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class MarkDataReadTask implements Runnable {
    final MyMsgController controller;

    MarkDataReadTask(MyMsgController myMsgController) {
        this.controller = myMsgController;
    }

    @Override
    public void run() {
        List<BaseNotifyDO> bases = this.controller.messageManager.getNotificationsByUser(this.controller.accountManager.getUserId());
        List<MsgModel> models = new ArrayList();
        if (bases != null) {
            for (BaseNotifyDO base : bases) {
                MsgModel msg = this.controller.messageManager.convertToMsgModel(base);
                // Records that convert to null are skipped, so the event list can be shorter than
                // the stored list, and it is empty when the query returns null.
                if (msg != null) {
                    models.add(msg);
                }
            }
        }
        EventBus.getDefault().post(new MyMsgController.MyMsgEvent(models));
    }
}
