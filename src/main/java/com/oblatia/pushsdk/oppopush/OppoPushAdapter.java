package com.oblatia.pushsdk.oppopush;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oblatia.pushsdk.PushAdapter;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * OPPO推送通道。设备上没有 OPPO 推送服务时报告注册失败，由 PushSDK 换到基础通道
 */
public class OppoPushAdapter implements PushAdapter {
    private static final String TAG = "MYPUSH-OppoPushAdapter";
    /** OPPO 推送服务所在的系统应用 */
    private static final String[] SERVICE_PACKAGES = {"com.coloros.mcs", "com.heytap.mcs"};

    public void init(Context context, String appKey, String appSecret) {
        if (!isSupportPush(context)) {
            LogUtils.info(TAG, "设备不支持OPPO推送");
            OppoPushCallback callback = PushCallbackManager.getInstance().getOppoPushCallback();
            if (callback != null) {
                callback.onError(-1, "OPPO push service not available");
            }
        }
    }

    static boolean isSupportPush(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : SERVICE_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @Override
    public void start() {
    }

    @Override
    public void setUserEnabled(long userId, boolean isEnable) {
    }

    @Override
    public int getClientType() {
        return PushClientType.OPPO;
    }
}
