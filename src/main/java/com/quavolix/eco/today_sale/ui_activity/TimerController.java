/*
 * Shared one-second ticker. start schedules a task every 1000 ms with no initial delay, and each
 * tick sends an empty message that handler forwards to the listener as onCallBack(0). stop cancels
 * and drops the Timer and clears the listener, so a listener must be set again after each restart.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.os.Handler;
import android.os.Message;

import com.oblatia.framework.ui.listener.OnCallBackListener;

import java.util.Timer;
import java.util.TimerTask;

public class TimerController
{
  private Timer timer = new Timer();
  private boolean running;
  private static TimerController instance;
  OnCallBackListener listener;

  /**
   * Built without a Looper argument, so it delivers ticks on the thread that first called
   * getInstance.
   */
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message m)
    {
      if (listener != null)
        listener.onCallBack(0);
    }
  };

  public void setListener(OnCallBackListener listener)
   {
    this.listener = listener;
   }

  public static TimerController getInstance() {
    if (instance == null) {
      instance = new TimerController();
    }
    return instance;
  }

  public void start() {
    if (timer == null) {
      this.timer = new Timer();
    }
    running = true;
    timer.schedule(new TimerTask()
    {
      @Override
      public void run()
      {
        handler.sendEmptyMessage(0);
      }
    }
            , 0, 1000);
  }

  public void stop() {
    if (timer != null) {
      running = false;
      timer.cancel();
      timer = null;
      listener = null;
    }
  }

  public boolean isRunning(){
    return running;
  }

  public static class MyTime
  {
  }
}
