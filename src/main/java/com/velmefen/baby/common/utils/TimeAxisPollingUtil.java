/*
 * Keeps one Timer that fires straight away and then every 30 seconds. On each tick it checks the
 * keyguard: if the screen is locked the polling stops itself, and otherwise
 * BabyCommonJumpDispatcher.onPolling is called. The timer and pollingTask fields are both set or
 * both null. startPolling checks them, so calling it while polling is running does nothing. Once
 * stopPolling has run, startPolling has to be called again to resume.
 */
package com.velmefen.baby.common.utils;

import android.app.KeyguardManager;
import android.content.Context;

import com.velmefen.baby.common.app.BabyCommonJumpDispatcher;
import com.oblatia.sdk.core.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间轴轮询控制类
 *
 */
public class TimeAxisPollingUtil {

    private static TimeAxisPollingUtil instance;
    private final int pollingInterval = 30 * 1000; // 轮询间隔为 30s
    private final int initialDelay = 0;
    private static final String TAG = "TimeAxisPollingUtil";
    private TimerTask pollingTask;
    private Timer timer;
    Context context;

    /**
     * Only the context from the first call is kept. Contexts passed on later calls are ignored.
     */
    public static TimeAxisPollingUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TimeAxisPollingUtil(context);
        }
        return instance;
    }

    public TimeAxisPollingUtil(Context context) {
        LogUtils.log(TAG, "TimeAxisPollingUtil start");
        this.context = context;
    }

    public void startPolling() {
        // A new Timer is created only when the task or the timer is missing, so repeated calls
        // never stack up several timers.
        if (pollingTask == null || timer == null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            pollingTask = null;
            pollingTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the main thread.
                    boolean isLockScreen = isScreenLocked(context);
                    LogUtils.log(TAG, "TimeAxisPollingUtil startPolling. isLockScreen:" + isLockScreen);
                    if (isLockScreen) {
                        // Calling cancel from inside the task lets the current run finish and
                        // prevents any later run. The next startPolling call then creates a new
                        // timer.
                        stopPolling();// 如果手机锁屏了,需要取消轮询
                    } else {
                        BabyCommonJumpDispatcher.getInstance().onPolling();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(pollingTask, initialDelay, pollingInterval);
        }
    }

    /**
     * 判断锁屏状态
     *
     * @param context 当前上下文信息
     * @return 是否锁屏
     */
    final boolean isScreenLocked(Context context) {
        // inKeyguardRestrictedInputMode returns true while the keyguard is blocking input.
        return ((KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    public void stopPolling() {
        LogUtils.log(TAG, "TimeAxisPollingUtil stopPolling.");
        if (timer != null) {
            timer.cancel();
            timer = null;
            pollingTask = null;
        }
        pollingTask = null;
    }
}
