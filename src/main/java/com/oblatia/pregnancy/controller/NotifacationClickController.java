/*
 * Handles taps on push notifications. handleClick reports the tap to MiPush when the stored
 * useMiPush flag allows it, queues a server click report as a background task and logs a local
 * push event. reportClickStatistics only logs analytics events. clearPushMessage marks the message
 * read, posts a PushMsgEvent and reports the click, all in one background task. The lazy
 * statistics manager is first resolved inside that background task.
 */
package com.oblatia.pregnancy.controller;

import android.content.Context;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.MsgModel;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;
import com.xiaomi.mipush.sdk.MiPushClient;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import javax.inject.Inject;

public class NotifacationClickController extends PregnancyController {
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    public NotifacationClickController() {
    }

    /**
     * 处理点击
     *
     * @param activity
     * @param model
     * @param tongJi   为true时即使sn为空也上报点击统计
     */
    public void handleClick(Context activity, final MsgModel model, boolean tongJi) {
        final String pushType = String.valueOf(model.getPush_type());
        // A null message gives empty forum and topic ids rather than an exception.
        final String forumId = model.message == null ? "" : String.valueOf(model.message.forum_id);
        final String topicId = model.message == null ? "" : String.valueOf(model.message.topic_id);
        final String dataType = String.valueOf(model.getData_type());
        final String sn = String.valueOf(model.getSn());
        // useMiPush defaults to true; an SDK exception is only printed, so the server report still
        // runs.
        boolean isUseMiPush = FileStoreProxy.getBoolean("useMiPush", true);
        if (isUseMiPush) {
            try {
                MiPushClient.reportMessageClicked(activity, model.msgId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An sn is required unless tongJi forces the report; the values are captured as final
        // locals because the task runs later.
        if (!StringUtils.isEmpty(sn) || tongJi) {
            TaskManager.getInstance().submit("notification_clicked", new HttpRunnable() {
                @Override
                public void run() {
                    oblatiaStatisticalManager.get().postPushClick(getHttpHelper(), sn, pushType, forumId, topicId, dataType);
                }
            });
        }
        AnalysisClickAgent.onEvent(activity, "push");
    }

    public void reportClickStatistics(Context activity, int msgType) {
        HashMap<String, String> pushMap = new HashMap<>();
        pushMap.put("身份", "服务端");
        AnalysisClickAgent.onEvent(activity, "push", pushMap);

        // Message type 3001 adds a second event, ckzt, with its source set to push.
        if (msgType == 3001) {
            HashMap<String, String> blindBoxMap = new HashMap<>();
            blindBoxMap.put("来源", "推送");
            AnalysisClickAgent.onEvent(activity, "ckzt", blindBoxMap);
        }
    }

    public void clearPushMessage(final MsgModel model) {
        TaskManager.getInstance().submit("notification_clicked", new HttpRunnable() {
            @Override
            public void run() {
                // Read state is stored before the event is posted, so listeners reacting to
                // PushMsgEvent can see it.
                MessageManager2.getInstance().updateReadWithSn2(model.sn);
                EventBus.getDefault().post(new PushMsgEvent());
                MessageManager2.getInstance().reportMessageClicked2(model.msgId);
            }
        });
    }
}
