/*
 * Ticks once per second after startTimer and forwards each tick to the listener. The tick runs on
 * the Timer's background thread and only sends an empty message; the Handler then calls the
 * listener on its own thread. The timer, running flag and listener are shared through the
 * singleton. stopTimer also drops the listener, so setListener must be called again before the
 * next start.
 */
package com.quavolix.ecoucoin.controller;

import android.os.Handler;
import android.os.Message;

import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器辅助类
 */
public class TimerController {
    private static TimerController instance;
    private Timer timer = new Timer();
    private boolean running;
    private OnCallBackListener listener;
    public void setListener(OnCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates this
     * controller, so listener calls run there and not on the Timer thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener!=null){
                listener.a(0);
            }
        }
    };

    public static TimerController getInstance(){
        if (instance == null){
            instance = new TimerController();
        }
        return instance;
    }

    /**
     * A cancelled Timer cannot schedule again, so after stopTimer a fresh one is built here. Each
     * call adds its own task, so two calls give two ticks per second.
     */
    public void startTimer(){
        if (timer==null){
            timer = new Timer();
        }
        running = true;
        // Delay 0 gives the first tick at once, then every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(0);
            }
        },0,1000);
    }
    public void stopTimer(){
        if (timer!=null){
            running = false;
            timer.cancel();
            timer = null;
            listener = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public static class MyTime{

    }
}
