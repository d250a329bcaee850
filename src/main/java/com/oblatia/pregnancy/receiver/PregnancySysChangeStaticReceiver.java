/*
 * Static broadcast receiver that turns system and app broadcasts into EventBus events and service
 * starts. Date, time and timezone changes post TimeChangeEvent; the three reminder actions post
 * HomeReminderChangeEvent and start ReminderService. Connectivity and Wi-Fi state changes post two
 * network events, schedule a delayed networkchange URI dispatch and may resume pending image
 * uploads; boot completion starts app services only when a network is available.
 */
package com.oblatia.pregnancy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;

import com.oblatia.app.common.event.NetChangeEvent;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.home.event.HomeReminderChangeEvent;
import com.oblatia.pregnancy.service.ReminderService;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.pregnancy.tools.event.TimeChangeEvent;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

public class PregnancySysChangeStaticReceiver extends BroadcastReceiver {
    /** 当监听到网络变化时，是否正在处理中*/
    private boolean networkHandlingPending = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // ACTION_TIME_CHANGED also matches the else-if below, so a time change both posts
        // TimeChangeEvent and starts ReminderService, while date and timezone changes only post
        // the event.
        if(action.equals(Intent.ACTION_DATE_CHANGED) || action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)){
        	EventBus.getDefault().post(new TimeChangeEvent(context, intent));
        }
        // Read once per broadcast and shared by the network branch and the boot check at the end.
        boolean isNetConn = NetWorkStatusUtils.isNetworkAvailable(context);
        if (action.equals("quavolix.action.reminders") || action.equals("notifyclick.action.reminders")
                || intent.getAction().equals("register.action.reminders")) {
            EventBus.getDefault().post(new HomeReminderChangeEvent());
            startReminderService(context, intent);
        } else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
            startReminderService(context, intent);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
        	EventBus.getDefault().post(new NetworkChangeEvent(isNetConn));
        	EventBus.getDefault().post(new NetChangeEvent(NetWorkStatusUtils.getNetworkType(context)));
            // While a delayed run is pending on this receiver instance, further network broadcasts
            // post their events but schedule nothing; the runnable clears the flag 1000 ms later,
            // just before dispatching the URI.
            if (!networkHandlingPending) {
                networkHandlingPending = true;
                // A Handler created without arguments uses the calling thread's looper, which for
                // onReceive is the main thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        networkHandlingPending = false;
                        QuavolixDilutions.getInstance().handleUri("oblatia:///register/networkchange");
                    }
                }, 1000);
            }
            if (isNetConn) {
                // Pending image uploads resume only when a network is available and getNetworkType
                // returns 4.
                if(NetWorkStatusUtils.getNetworkType(context) == 4){
                    ImageUploader.getInstance().resetPendingStatus();
                    ImageUploader.getInstance().uploadPendingPics(false,null);
                }
            }
        }

        if (isNetConn && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            PregnancyApp.initService(context);
        }

    }
	private void startReminderService(Context context, Intent intent) {
		// Until the application context exists, the method returns without taking the wake lock or
		// starting the service.
		if (PregnancyApp.getContext() == null) {
	        return;
	    }
        acquireWakeLock(context);
		// 唤醒服务，处理提醒逻辑
		try {
            Intent localIntent = new Intent(context, ReminderService.class);
            // The triggering broadcast is forwarded as the "intent" extra, so ReminderService can
            // tell which action started it.
            localIntent.putExtra("intent", intent);
            context.startService(localIntent);	
        } catch (Exception e) {
            // Any failure to start the service is printed and swallowed, so onReceive still
            // completes.
            e.printStackTrace();
        }
		
	}

    /**
     * 持有部分唤醒锁5秒
     * @param context
     */
    private void acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A new wake lock is made on each call; acquire with a timeout releases it by itself after
        // 5000 ms, so no release call follows.
        PowerManager.WakeLock mWakeLock =  pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
        mWakeLock.acquire(5000);
    }
}
