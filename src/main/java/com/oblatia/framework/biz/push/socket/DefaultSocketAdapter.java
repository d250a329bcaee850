/*
 * Bridges the push-adapter interface to the socket client singleton. register starts the client
 * with version and device data taken from its own extras. setAlias logs in with the server address
 * and port held in this adapter's copied config bundle. setAlias also skips a repeat login for the
 * same cid when the client status is already 1 or 2, and disconnects first when the cid differs.
 */
package com.oblatia.framework.biz.push.socket;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.framework.biz.push.PushAdapter;

public class DefaultSocketAdapter implements PushAdapter {
    /**
     * Holds a copy of the constructor bundle; setAlias reads "server-url" and "server-port" from
     * it, so those keys must be present or login gets null and 0.
     */
    private Bundle socketConfig = new Bundle();

    public DefaultSocketAdapter(Bundle socketConfig)
    {
        // A null argument leaves the bundle empty rather than failing here.
        if (socketConfig != null)
            this.socketConfig.putAll(socketConfig);
    }

    /**
     * Builds a bundle whose keys match the ones register and setAlias read. register reads the
     * version and device keys from its extras argument, not from this adapter's copy.
     */
    public static Bundle buildConfig(String version, String client_version,int device_type, String server_url,int server_port)
    {
        Bundle socketConfig = new Bundle();
        socketConfig.putString("version", version);
        socketConfig.putString("client-version", client_version);
        socketConfig.putInt("device-type", device_type);
        socketConfig.putString("server-url", server_url);
        socketConfig.putInt("server-port", server_port);
        return socketConfig;
    }

    @Override
    public void register(Context context, Bundle extras) {
        SocketClientManager.getInstance().init(context,
                extras.getString("version"),
                extras.getString("client-version"),
                extras.getInt("device-type"));
    }

    @Override
    public void setAlias(long cid) {
        // For the same cid, only status 1 or 2 returns early; any other status logs in again with
        // that cid. For a different cid, the old session is disconnected before the new login.
        if (SocketClientManager.getInstance().getCid() == cid)
        {
            if (SocketClientManager.getInstance().getStatus() == 2 ||
            SocketClientManager.getInstance().getStatus() == 1)
            {
                //同一id且状态为1或2时不再重新登录
                return;
            }
        }
        else
        {
            SocketClientManager.getInstance().disconnect();
        }
        SocketClientManager.getInstance().login(socketConfig.getString("server-url"),
                                                socketConfig.getInt("server-port"),
                                                cid);
    }

    @Override
    public void unregister() {
        SocketClientManager.getInstance().disconnect();
    }

    @Override
    public int getType() {
        return 0;
    }
}
