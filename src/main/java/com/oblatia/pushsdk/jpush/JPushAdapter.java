/*
 * Plugs JPush into the SDK's PushAdapter contract. connect turns on JPush debug mode when the app
 * config is in debug, then initializes JPush. setUserEnabled hands alias binding to
 * JPushClientManager, and start does nothing.
 */
package com.oblatia.pushsdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.pushsdk.PushAdapter;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.sdk.core.LogUtils;

public class JPushAdapter implements PushAdapter {

    private static final String logTag = "MYPUSH" + "-JPushAdapter";
    private Context context = null;

    public JPushAdapter(Context context) {
        // Falls back to the framework's context when the caller passes null.
        this.context = context == null ? QuavolixFramework.getContext() : context;
    }

    public void connect() {
        if (ConfigManager.getInstance(context).isDebug()) {
            JPushInterface.setDebugMode(true);
            LogUtils.info(logTag, "极光推送开启debug");
        }
        JPushInterface.init(context);
    }

    @Override
    public void start() {

    }

    @Override
    public void setUserEnabled(long userId, boolean isTest) {
        LogUtils.info("MYPUSH-PushSDK", "极光开始登录 userId:" + userId);
        // context can still be null here if the framework's fallback context was null too.
        if (context == null) {
            LogUtils.info("MYPUSH-PushSDK", "极光开始登录失败 Context is NULL");
            return;
        }
        JPushClientManager.getInstance().setUserAlias(context, userId, isTest);
    }

    @Override
    public int getClientType() {
        return PushClientType.JPUSH;
    }
}
