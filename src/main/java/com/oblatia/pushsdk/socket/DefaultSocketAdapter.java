/*
 * Bridges the push adapter interface to the SocketManager singleton: init prepares it with a
 * context, setUserEnabled logs a user in or out by comparing the id with the current cid, and
 * start logs the socket out.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;

import com.oblatia.pushsdk.PushAdapter;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.sdk.core.LogUtils;

public class DefaultSocketAdapter implements PushAdapter {
    private static final String TAG = "MYPUSH-DefaultSocketAdapter";

    public void init(Context context)
    {
        LogUtils.info("MYPUSH-PushSDK", "Socket初始化");
        SocketManager.getInstance().init(context);
    }


    /**
     * Disabling logs out only when the id is the current cid. Enabling skips login when that id
     * already has status 1 or 2, and logs out a different cid before logging the new id in.
     */
    @Override
    public void setUserEnabled(long ssoid, boolean enabled) {
        if (!enabled) {
            if (SocketManager.getInstance().getCid() == ssoid) {
                SocketManager.getInstance().logout();
            }
            return;
        }
        if (SocketManager.getInstance().getCid() == ssoid) {
            if (SocketManager.getInstance().getStatus() == 2 || SocketManager.getInstance().getStatus() == 1) {
                LogUtils.info("MYPUSH-PushSDK", "====》已登录,无需再登录");
                return;
            }

        } else {
            SocketManager.getInstance().logout();
        }
        SocketManager.getInstance().login(ssoid);
    }

    @Override
    public void start(){
        SocketManager.getInstance().logout();
    }

    @Override
    public int getClientType() {
        return PushClientType.SOCKET;
    }

}
