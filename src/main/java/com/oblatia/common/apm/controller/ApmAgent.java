package com.oblatia.common.apm.controller;

import android.content.Context;

/**
 * Starts the APM library: ApmAgent.setAppId(id).setDebug(..).useTcp(..).start(context). Once
 * started (switchOn), the instrumented HTTP clients and web pages report their metrics.
 */
public class ApmAgent {

    public static volatile boolean switchOn = false;

    private static Context context;

    private ApmAgent() {
    }

    public static ApmAgent setAppId(String appId) {
        Config.getInstance().setAppId(appId);
        return new ApmAgent();
    }

    public ApmAgent setDebug(boolean debug) {
        Config.getInstance().setDebug(debug);
        return this;
    }

    public ApmAgent useTcp(boolean useTcp) {
        Config.getInstance().setUseTcp(useTcp);
        return this;
    }

    public void start(Context context) {
        ApmAgent.context = context.getApplicationContext();
        switchOn = true;
    }

    public static Context getContext() {
        return context;
    }
}
