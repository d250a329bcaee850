/*
 * Lazily created singleton that turns a user id into a JPush alias and submits it to JPush. The
 * result of the submission arrives later in JPushMessageReceiver.onAliasOperatorResult.
 */
package com.oblatia.pushsdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public final class JPushClientManager {

    private static final String logTag = "MYPUSH" + "-JPushClientManager";
    private static JPushClientManager instance = null;

    /**
     * The method is already synchronized, so the inner double check adds no extra protection;
     * either way, only one instance is created.
     */
    public synchronized static JPushClientManager getInstance() {
        if (instance == null) {
            synchronized (JPushClientManager.class) {
                if (instance == null) {
                    instance = new JPushClientManager();
                }
            }
        }
        return instance;
    }

    private JPushClientManager() {}

    public final void setUserAlias(Context ctx, long userId, boolean isTest) {
        String userStr = String.valueOf(userId);
        // Test users get a prefix; for example, user 42 in test mode becomes "test_42", otherwise
        // "42".
        String aliasStr = isTest ? "test_" + userStr : userStr;
        setAlias(ctx, aliasStr);
    }

    public final void setAlias(Context ctx, String alias) {
        // The same sequence number, 0, is sent on every call.
        JPushInterface.setAlias(ctx, 0, alias);
    }
}
