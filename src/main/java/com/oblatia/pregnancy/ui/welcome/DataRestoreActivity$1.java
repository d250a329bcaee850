/*
 * Handler that drives the timed progress of the restore screen. Each MSG_PROGRESS message carries
 * a percentage in arg1, which is shown on the bar and the text. While syncing is true, the handler
 * schedules the next value after currentDelayMs. It reads and writes the activity's syncing,
 * progressDone and currentDelayMs fields directly, so the activity's changes to them decide when
 * the loop stops.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.os.Handler;
import android.os.Message;

import com.oblatia.pregnancy.utils.StringToolUtils;

class DataRestoreActivity$1 extends Handler {

    final DataRestoreActivity mActivity;

    DataRestoreActivity$1(DataRestoreActivity activity) {
        mActivity = activity;
    }

    // 10与50分别为initialDelayMs与minDelayMs，1为MSG_PROGRESS
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // Above 100, for example when 101 arrives after 100 was shown, the spin on syncButton
        // stops. Unless the delay is still the initial 10 ms, the loop then restarts at 1 with a
        // 50 ms step. This branch runs before the progressDone check.
        if (msg.arg1 > 100) { /* 增长进度到100 */
            mActivity.syncButton.clearAnimation();
            if (mActivity.currentDelayMs != 10) {
                mActivity.currentDelayMs = 50;
                Message message = new Message();
                message.what = 1;
                message.arg1 = 1;
                mActivity.progressHandler.sendMessageDelayed(message, mActivity.currentDelayMs);
            }
        } else {
            // 如果进度已经完成，则不再进行位置改变
            if (mActivity.progressDone) {
                return;
            }
            mActivity.progressBar.setProgress(msg.arg1);
            mActivity.progressText.setText(StringToolUtils.buildString(msg.arg1, "%"));

            // Without syncing no next message is sent, so the bar stays at its last value.
            if (mActivity.syncing) {
                // 控制增长的时间间隔分别为10ms,50ms,150ms,1050,100050
                if (msg.arg1 > 98
                        && mActivity.currentDelayMs >= 10) {
                    // The wait after showing value v grows as v climbs: 10 ms at first up to 60,
                    // 150 ms for 61 to 80, 1050 ms for 81 to 98, and 100050 ms from 99 on. Near
                    // the end the bar almost stops until the finish step takes over.
                    mActivity.currentDelayMs = 100050;
                } else if (msg.arg1 > 80 && mActivity.currentDelayMs >= 10) {
                    mActivity.currentDelayMs = 1050;
                } else if (msg.arg1 > 60 && mActivity.currentDelayMs >= 10) {
                    mActivity.currentDelayMs = 150;
                }
                // 每次进度增加progressStep
                Message message = new Message();
                message.what = 1;
                message.arg1 = msg.arg1 + mActivity.progressStep;// 每次进度增加1
                mActivity.progressHandler.sendMessageDelayed(message, mActivity.currentDelayMs);
            }
        }
    }
};
