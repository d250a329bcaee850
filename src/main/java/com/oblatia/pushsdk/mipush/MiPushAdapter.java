package com.oblatia.pushsdk.mipush;

import android.content.Context;

import com.oblatia.pushsdk.PushAdapter;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.sdk.core.LogUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送通道：注册和别名交给小米推送客户端
 */
public class MiPushAdapter implements PushAdapter {
    private static final String TAG = "MYPUSH-MiPushAdapter";
    private Context context;

    public void init(Context context, String appId, String appKey) {
        this.context = context;
        LogUtils.info(TAG, "小米推送注册");
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public void start() {
    }

    /**
     * 以用户 id 为别名，测试用户加 "test_" 前缀
     */
    @Override
    public void setUserEnabled(long userId, boolean isTest) {
        if (context == null) {
            return;
        }
        String alias = isTest ? "test_" + userId : String.valueOf(userId);
        if (!MiPushClient.getAllAlias(context).contains(alias)) {
            MiPushClient.setAlias(context, alias, null);
        }
    }

    @Override
    public int getClientType() {
        return PushClientType.XIAOMI;
    }
}
