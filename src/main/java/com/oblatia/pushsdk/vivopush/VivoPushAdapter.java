package com.oblatia.pushsdk.vivopush;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oblatia.pushsdk.PushAdapter;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * VIVO推送通道。设备上没有 VIVO 推送服务时报告注册失败，由 PushSDK 换到基础通道
 */
public class VivoPushAdapter implements PushAdapter {
    private static final String TAG = "MYPUSH-VivoPushAdapter";
    /** VIVO 推送服务所在的系统应用 */
    private static final String SERVICE_PACKAGE = "com.vivo.pushservice";

    public void init(Context context, String appId, String appKey) {
        if (!isSupportPush(context)) {
            LogUtils.info(TAG, "设备不支持VIVO推送");
            VivoPushCallback callback = PushCallbackManager.getInstance().getVivoPushCallback();
            if (callback != null) {
                callback.onError(-1, "VIVO push service not available");
            }
        }
    }

    static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void setUserEnabled(long userId, boolean isEnable) {
    }

    @Override
    public int getClientType() {
        return PushClientType.VIVO;
    }
}
