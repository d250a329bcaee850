/*
 * Reacts to a push connection status. Statuses 3 and 4 schedule a task on a Timer that binds the
 * account to push again; any other status cancels the timer. The timer thread and the caller share
 * tickCount and timer.
 */
package com.oblatia.pregnancy.push.processor;

import com.oblatia.framework.biz.push.socket.model.StatusModel;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.push.manager.PushLoginManager;
import com.oblatia.sdk.core.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * 推送状态消息的处理器
 */
public class PushStatusMsgProcessor implements MsgProcessor {
    @Inject
    PushLoginManager pushLoginManager;
    private StatusModel statusModel;
    private Timer timer;
    int tickCount;

    public PushStatusMsgProcessor(StatusModel statusModel) {
        this.statusModel = statusModel;
        PregnancyApp.inject(this);
    }

    public void process() {
        LogUtils.debug(" 接收器handleStatusModel ：");
        try {
            if (statusModel.status == 4 || statusModel.status == 3) {
                if (timer == null) {
                    timer = new Timer();
                }
                // 重试绑定一次，之后停止计时
                timer.schedule(new TimerTask() {
                    public void run() {
                        tickCount++;
                        if (tickCount <= 1) {
                            pushLoginManager.bindAccountToPush();
                        } else {
                            stopTimer();
                        }
                    }
                }, 1000, 10 * 1000);
            } else {
                stopTimer();
            }
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
    }

    final void stopTimer() {
        try {
            // The count is reset to zero so a later scheduled task starts counting from zero
            // again.
            tickCount = 0;
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
    }

}
