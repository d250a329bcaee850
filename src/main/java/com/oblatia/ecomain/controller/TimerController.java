/*
 * Process-wide one-second ticker. A lazily created singleton schedules a java.util.Timer task
 * every 1000 ms, starting immediately. Each tick posts an empty message to a Handler bound to the
 * Looper of the thread that created the instance, and the Handler calls the registered
 * OnCallBackListener. stop cancels the Timer and clears the listener, so a restart needs both
 * setCallBackListener and start again.
 */
package com.oblatia.ecomain.controller;

import android.os.Handler;
import android.os.Message;

import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p/>
 * 全局定时器（1 秒）
 */
public class TimerController {

    private Timer timer = new Timer();
    private OnCallBackListener listener;
    private static TimerController instance;

    public static class MyTime {
    }

    ;

    public void setCallBackListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    public static TimerController getInstance() {
        if (instance == null) {
            instance = new TimerController();
        }
        return instance;
    }

    /**
     * Handler() binds to the creating thread's Looper, so getInstance must first run on a thread
     * that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.a(0);
            }
        }
    };

    private boolean running;

    /**
     * Each call schedules another task, so calling start twice without stop delivers two ticks per
     * second.
     */
    public void start() {
        // stop sets timer to null because a cancelled Timer cannot schedule again; a new one is
        // created here.
        if (timer == null) {
            timer = new Timer();
        }
        running = true;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    public void stop() {
        if (timer != null) {
            running = false;
            timer.cancel();
            timer = null;
            // Clearing the listener means ticks after a restart reach no one until
            // setCallBackListener is called again.
            listener = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

}
