/*
 * Turns a batch of raw push payloads into stored notification records, system notifications and
 * one bus event. process makes two passes over the same models. The first parses each JSON payload
 * into a BaseNotifyDO, stamps it with the current user and with data from the converted message,
 * and hands all but leap_type 2 to storeMessages. The second parses each payload again into a
 * MsgModel, asks createFilterResult whether to notify, builds and shows the notification, and
 * collects models for postPushEvent. The protected hooks let subclasses replace one step, as the
 * no-notice variant does with createNotification.
 */
package com.oblatia.pregnancy.push.processor;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.facebook.R;
import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.framework.biz.watcher.ActvityStackWatcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.MessageManager;
import com.oblatia.pregnancy.push.BaseNotification;
import com.oblatia.pregnancy.push.data.BaseNotifyDO;
import com.oblatia.pregnancy.push.manager.NotifyManager;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.watcher.WatcherManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 消息处理器
 */
public class PushMsgProcessor implements MsgProcessor {

    protected PushMsgModel[] models;
    protected Context context;
    protected NotifyManager notifyManager;

    /**
     * Injection runs last, so accountManager, messageManager and jumperUtil are null until
     * PregnancyApp.inject returns; calling with no arguments gives an empty array, which makes
     * process return at once.
     */
    public PushMsgProcessor(PushMsgModel... models) {
        this.models = models;
        context = PregnancyApp.getContext();
        notifyManager = NotifyManager.getInstance();
        PregnancyApp.inject(this);
    }

    @Inject
    AccountManager accountManager;
    @Inject
    MessageManager messageManager;
    @Inject
    JumperUtil jumperUtil;
    @Override
    public final void process() {
        // For an empty batch nothing is stored, shown or posted, not even an empty event.
        if (models == null || models.length == 0) {
            return;
        }
        // 将消息写库
        List<BaseNotifyDO> notifyDOs = new ArrayList<BaseNotifyDO>();
        for (PushMsgModel pushMsgModel : models) {
            BaseNotifyDO notifyDO = JSON.parseObject(pushMsgModel.data, BaseNotifyDO.class);
            notifyDO.setJosnStr(pushMsgModel.data);
            notifyDO.setUserId(accountManager.getUserId());//更新到当前用户
            MsgModel msgModel = messageManager.convertToMsgModel(notifyDO);
            // The update date and topic id are copied only when the converted model and its
            // message both exist; otherwise they keep whatever the JSON supplied.
            if(msgModel != null && msgModel.message != null){
                notifyDO.setUpdated_date(msgModel.message.updated_date);
                notifyDO.setTopic_id(msgModel.getTopic_id());
            }
            // leap_type 2 payloads are still converted but are not stored; the second pass also
            // leaves them out of the event list.
            if (notifyDO.leap_type != 2) {
                notifyDOs.add(notifyDO);
            }
        }
        storeMessages(notifyDOs);

        List<MsgModel> msgModelList = new ArrayList<MsgModel>();
        for (PushMsgModel pushMsgModel : models) {
            // 解析消息
            MsgModel msgModel = MsgModel.create(pushMsgModel.data);
            msgModel.msgId = pushMsgModel.msg_id;

            // 消息是否可以推送
            FilterResult result = createFilterResult();
            // The filter does not look at the message, so every model in a batch gets the same
            // verdict unless the screen or the settings change during the loop.
            if (result != null && result.getStatus() == FilterResult.Status.NEED_SHOW) {
                Notification notification = createNotification(msgModel);
                int notifyId = getNotifyId(msgModel);
                // A notification is shown only when one was built, its id is positive and
                // leap_type is not 3. For example, a model whose id comes back 0 is still added to
                // the event list but is never shown.
                if (notification != null && notifyId > 0 && msgModel.leap_type != 3) {
                    notifyManager.recordNotifyId(msgModel.getType(), notifyId);
                    notifyManager.showNotification(new BaseNotification(notifyId, notification));
                }
            }

            if (msgModel.leap_type != 2) {
                msgModelList.add(msgModel);
            }
        }
        postPushEvent(msgModelList);
    }

    /**
     * 生成一个过滤结果
     */
    protected FilterResult createFilterResult() {
        
        FilterResult result = new FilterResult();
        // STOP is returned when the message screen is in front, when notifications are off, or
        // when quiet mode is on and the current time is in the quiet period; both branches set
        // success, so only the status differs.
        if (isMyMsgActivityShowing() || !notifyManager.isNotifyEnabled()
                || (notifyManager.isQuietModeEnabled() && notifyManager.isInQuietPeriod()) ) {
            result.setSuccess(true).setStatus(FilterResult.Status.STOP);
        } else {
            result.setSuccess(true).setStatus(FilterResult.Status.NEED_SHOW);
        }
        return result;
    }

    /**
     * 将消息写入到数据库
     */
    protected int storeMessages(List<BaseNotifyDO> models) {
        int result;
        result = messageManager.deleteNotifications(models);
        return result;
    }

    /**
     * 判断我的消息是否出现
     */
    boolean isMyMsgActivityShowing() {
        // Reads the watcher registered under "activity-stack"; the name is compared exactly, so
        // only an activity named MyMsgActivity suppresses notifications.
        ActvityStackWatcher watcher = (ActvityStackWatcher) WatcherManager.getInstance().getWatcher(
                "activity-stack");
        return watcher.getCurrentActivityName().equals("MyMsgActivity");
    }

    /**
     * 根据消息Model获取通知Id
     * 
     * @param msgModel
     * @return
     */
    protected int getNotifyId(MsgModel msgModel) {
        int result = notifyManager.getNotifyId(msgModel);
        return result;
    }

    /**
     * 根据推送模型生成一个通知
     */
    @SuppressWarnings("deprecation")
    protected Notification createNotification(MsgModel msgModel) {
        Notification notification = null;
        try {
            Intent resultIntent = jumperUtil.buildClickAgentIntent(msgModel, true);
            // The current time in milliseconds, cut down to int, is the request code for both
            // pending intents, so each notification gets its own intents instead of updating an
            // earlier one; the cast can produce a negative value, which request codes accept.
            int notifyID = (int) System.currentTimeMillis();
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notifyID, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Style 1 passes 1002 to createBuilder and any other style passes 1; both pass the app
            // name, the message title and the click intent.
            if (notifyManager.getNotificationStyle() == 1) {
                notification = notifyManager
                        .createBuilder(1002, PregnancyApp.getContext().getResources().getString(R.string.app_name),
                                msgModel.message.title, resultPendingIntent).getNotification();
            } else {
                notification = notifyManager
                        .createBuilder(1, PregnancyApp.getContext().getResources().getString(R.string.app_name),
                                msgModel.message.title, resultPendingIntent).getNotification();
            }
            // 定义通知被删除时的Intent
            Intent intentDelete = new Intent(String.valueOf(18));
            notification.deleteIntent = PendingIntent.getBroadcast(context, notifyID, intentDelete, 0);
        } catch (Exception e) {
            // Any exception while building, for instance from a message with no message body,
            // yields null, which process treats as no notification.
            e.printStackTrace();
            notification = null;
        }

        return notification;
    }

    /**
     * 推送消息通信
     * 
     * @param msgList
     */
    protected void postPushEvent(List<MsgModel> msgList) {
        // An empty list is still posted, so subscribers get an event with count 0 when every model
        // had leap_type 2.
        if (msgList != null) {
            EventBus.getDefault().post(new PushMsgEvent(msgList.size(), msgList));
        }
    }
}
