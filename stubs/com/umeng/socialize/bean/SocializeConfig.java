// Stand-in for the Umeng share SDK's SocializeConfig: holds the SSO handlers by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    /** Registers a handler under its request code, replacing any earlier one. */
    public synchronized void a(UMSsoHandler handler) {
        if (handler != null) {
            handlers.put(handler.getRequestCode(), handler);
        }
    }

    /** The handler registered under the request code, or null. */
    public synchronized UMSsoHandler a(int requestCode) {
        return handlers.get(requestCode);
    }
}
