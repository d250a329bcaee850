/*
 * Adapts HuaWeiClientManager to PushAdapter and reports the Huawei channel type. start and
 * setUserEnabled do nothing.
 */
package com.oblatia.pushsdk.hwpush;

import com.oblatia.pushsdk.PushAdapter;
import com.oblatia.pushsdk.PushClientType;

public class HuaWeiPushAdapter implements PushAdapter {
    HuaWeiClientManager clientManager;

    public HuaWeiPushAdapter() {
        clientManager = HuaWeiClientManager.getInstance();
    }


    @Override
    public void start() {
    }

    @Override
    public void setUserEnabled(long userIds, boolean enable) {
    }

    /**
     * This is the only member here that starts a connection, and it defers to the shared manager.
     */
    public void connect() {
        clientManager.connect();
    }


    @Override
    public int getClientType() {
        return PushClientType.HUAWEI;
    }

}
