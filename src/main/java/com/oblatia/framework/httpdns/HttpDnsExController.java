package com.oblatia.framework.httpdns;

import android.content.Context;

import com.oblatia.framework.io.SharedPreferencesUtil;

/**
 * Switches the HTTP-DNS of the requests on: {@link #init} sets it up, {@link #start} (at the first
 * screen) begins resolving. The application can turn it off ("httpdns_enabled").
 */
public class HttpDnsExController {
    private static final String KEY_ENABLED = "httpdns_enabled";
    private static final HttpDnsExController INSTANCE = new HttpDnsExController();

    private Context context;
    private boolean debug;
    private boolean started;

    public static HttpDnsExController getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled(Context context) {
        return SharedPreferencesUtil.getBoolean(context, KEY_ENABLED, true);
    }

    public void setEnabled(Context context, boolean enabled) {
        SharedPreferencesUtil.saveBoolean(context, KEY_ENABLED, enabled);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts resolving with the HTTP-DNS answers, when it is on.
     */
    public synchronized void start() {
        if (started || context == null || !isEnabled(context)) {
            return;
        }
        started = true;
        HttpDnsController.getInstance().init(context);
    }
}
