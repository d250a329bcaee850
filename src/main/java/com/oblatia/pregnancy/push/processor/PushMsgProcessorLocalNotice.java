/*
 * Handles one push as a local notice: process parses the payload into a MsgModel and starts the
 * dialog activity with it, with no storing, filtering or event posting.
 */
package com.oblatia.pregnancy.push.processor;

import android.content.Context;

import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.ui.LocalNoticeDialogActivity;

public class PushMsgProcessorLocalNotice implements MsgProcessor {
    PushMsgModel model;
    Context context;

    public PushMsgProcessorLocalNotice(Context context, PushMsgModel model) {
        this.model = model;
        this.context = context;
    }

    @Override
    public final void process() {
        MsgModel msgModel = MsgModel.create(model.data);
        LocalNoticeDialogActivity.start(context, msgModel);
    }
}
