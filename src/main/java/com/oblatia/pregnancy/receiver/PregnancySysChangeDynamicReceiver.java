package com.oblatia.pregnancy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.oblatia.app.common.event.ScreenStatusChangeEvent;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;

import de.greenrobot.event.EventBus;

/**
 * 运行时注册的系统变化广播（新系统上网络、时间变化只能动态注册），由CoreService创建、注销。
 * 网络与时间变化交给PregnancySysChangeStaticReceiver同样处理；来电、去电发出ReceiverTelephoneEvent，
 * 供播放中的页面暂停；亮屏、灭屏、解锁发出ScreenStatusChangeEvent。
 */
public class PregnancySysChangeDynamicReceiver extends BroadcastReceiver {

    private final Context context;
    private final PregnancySysChangeStaticReceiver sysChangeHandler = new PregnancySysChangeStaticReceiver();

    /**
     * 创建即注册
     */
    public PregnancySysChangeDynamicReceiver(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            int callState = ReceiverTelephoneEvent.STATE_IDLE;
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                callState = ReceiverTelephoneEvent.STATE_RINGING;
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                callState = ReceiverTelephoneEvent.STATE_OFFHOOK;
            }
            EventBus.getDefault().post(new ReceiverTelephoneEvent(callState));
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            EventBus.getDefault().post(new ReceiverTelephoneEvent(ReceiverTelephoneEvent.STATE_OUTGOING));
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)) {
            EventBus.getDefault().post(new ScreenStatusChangeEvent(action));
        } else if (action != null) {
            sysChangeHandler.onReceive(context, intent);
        }
    }
}
