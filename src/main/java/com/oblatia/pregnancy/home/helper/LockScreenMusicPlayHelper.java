/*
 * Watches screen on, screen off and unlock broadcasts through one process-wide instance. When the
 * screen turns off, it opens the lock-screen music activity if MusicUtils.d is set and its b()
 * returns true. start registers the receiver and stop unregisters it, so the two must be paired.
 */
package com.oblatia.pregnancy.home.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.ui.tools.LockScreenMusicPlayActivity;

public class LockScreenMusicPlayHelper {

    private ScreenBroadcastReceiver screenReceiver;
    private Context context;

    private volatile static LockScreenMusicPlayHelper instance;

    private LockScreenMusicPlayHelper(Context context) {
        this.context = context;
        screenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * Double-checked singleton: only the first caller's context is kept, and later contexts are
     * ignored.
     */
    public static LockScreenMusicPlayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LockScreenMusicPlayHelper.class) {
                if (instance == null) {
                    instance = new LockScreenMusicPlayHelper(context);
                }
            }
        }

        return instance;
    }

    public void start() {
        registerScreenReceiver();
    }

    public void stop() {
        unregisterScreenReceiver();
    }

    private void unregisterScreenReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered,
        // so stop must follow start.
        context.unregisterReceiver(screenReceiver);
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // Screen on and off broadcasts reach only receivers registered in code, not ones declared
        // in the manifest.
        context.registerReceiver(screenReceiver, filter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {

                //屏幕打开
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {

                if (MusicUtils.d != null) {
                    try {
                        if (MusicUtils.d.b()) {
                            LockScreenMusicPlayActivity.launch(context);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {

                // 用户解锁,暂时不做处理
            }

        }
    }
}
