/*
 * Reacts to a status model by starting or stopping a repeating timer whose ticks call the
 * subclass's onTick. Status 3 or 4 starts the timer, and any other value stops it. Ticks begin
 * after 1 second and repeat every 10 seconds. Ticks 1 through 10 call onTick, and the 11th cancels
 * the timer and resets the count.
 */
package com.oblatia.framework.biz.push.msgprocess;

import com.oblatia.framework.biz.push.socket.model.StatusModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PushStatusMsgProcessor implements MsgProcessor {

    /**
     * Counts ticks since the last stopTimer and is shared by every task scheduled on this
     * instance's timer.
     */
    int runCount;

    private StatusModel status;

    public PushStatusMsgProcessor(StatusModel status) {
        this.status = status;
    }

    @Override
    public void process() {
        LogUtils.debug(" 接收器handleStatusModel ：");
        try {
            // A null status throws NullPointerException here, which the catch logs.
            if (status.status == 4 || status.status == 3) {
                startTimer();
            } else {
                stopTimer();
            }
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
    }

    private Timer timer;

    private void startTimer() {
        try {
            if (null == timer) {
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runCount++;
                    if (runCount <= 10) {
                        onTick();
                    } else {
                        stopTimer();
                    }
                }
            }, 1 * 1000L, 10 * 1000L);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
    }

    final void stopTimer() {
        try {
            // Resetting the count lets a later start run ten more ticks.
            runCount = 0;
            if (null != timer) {
                timer.cancel();
            }
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
    }

    protected abstract void onTick();
}
