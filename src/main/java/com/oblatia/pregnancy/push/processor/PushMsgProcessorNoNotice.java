/*
 * Runs the full PushMsgProcessor flow but never builds a notification, so messages are still
 * stored and posted as an event while nothing is shown.
 */
package com.oblatia.pregnancy.push.processor;

import android.app.Notification;

import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.pregnancy.data.MsgModel;

/**
 * 无消息通知的处理器
 */
public class PushMsgProcessorNoNotice extends PushMsgProcessor {

    public PushMsgProcessorNoNotice(PushMsgModel... models) {
        super(models);
    }

    @Override
    protected Notification createNotification(MsgModel msgModel) {
        return null;
    }

}
