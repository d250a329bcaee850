/*
 * Wraps an APM log string in a JSON envelope, Base64-encodes it and sends it over the push SDK's
 * socket. It returns the socket's result, or -1 if any step throws.
 */
package com.oblatia.common.apm;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.pushsdk.socket.SocketManager;

import org.json.JSONObject;

@Proguard
public class TcpController {
    public static final int MSG_CMD_APM = 12;
    private static TcpController instance;

    public static TcpController getInstance() {
        if (instance == null) {
            instance = new TcpController();
        }
        return instance;
    }

    public int sendMessage(String str) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sn", SocketManager.getInstance().getSN());
            // The literal 12 is the same value as MSG_CMD_APM.
            jSONObject.put("cmd", 12);
            jSONObject.put("apmlog_type", 1);
            jSONObject.put("apmlog_compressed", true);
            jSONObject.put("apmlog_data", str);
            // getBytes() encodes the JSON text with the platform default charset before Base64
            // encoding.
            return SocketManager.getInstance().sendRaw(new String(Base64Str.encode(jSONObject.toString().getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
