package com.oblatia.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.callback.PushCallbackCacheManager;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * 接收各通道发来的本地广播 "action_socket_data"，交给应用的回调；回调还没注册时先缓存，
 * 注册后再分发。通道由 intent 带的键区分："socket_key" 为 socket，"jpush_key"、"huawei_key"、
 * "xiaomi_key" 为对应厂商通道
 */
public class QuavolixPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MYPUSH-QuavolixPushReceiver";
    public static final String ACTION = "action_socket_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        int clientType = getClientType(intent);
        LogUtils.info(TAG, "收到推送数据 clientType:" + clientType);
        PushCallbackManager manager = PushCallbackManager.getInstance();
        if (manager.getPushCallback() == null) {
            PushCallbackCacheManager.getInstance().cacheForOldCallback(clientType, intent);
        }
        if (manager.getCallbacks().isEmpty()) {
            PushCallbackCacheManager.getInstance().cacheForCallback(clientType, intent);
        }
        manager.dispatchIntent(clientType, intent);
    }

    private int getClientType(Intent intent) {
        if (intent.hasExtra("jpush_key")) {
            return PushClientType.JPUSH;
        } else if (intent.hasExtra("huawei_key")) {
            return PushClientType.HUAWEI;
        } else if (intent.hasExtra("xiaomi_key")) {
            return PushClientType.XIAOMI;
        }
        return PushClientType.SOCKET;
    }
}
