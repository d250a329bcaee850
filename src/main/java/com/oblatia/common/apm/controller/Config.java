package com.oblatia.common.apm.controller;

/**
 * The switches of the APM library: whether it collects, whether it is in debug mode, how the
 * metrics are sent (the app's TCP channel, else HTTP to the APM server; plain HTTP when useHttp is
 * set), and the limits the server gives.
 */
public class Config {

    /** Send over plain HTTP rather than HTTPS. */
    public static boolean useHttp = false;

    private static Config instance;

    private boolean enabled = true;
    private boolean debug;
    private boolean useTcp;
    private String appId = "";
    /** Send when this many metrics are kept. */
    private int syncCount = 20;
    /** Send at least this often, in milliseconds. */
    private long syncInterval = 5 * 60 * 1000L;

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /** Collecting needs the agent started and the server's permission. */
    public boolean isEnabled() {
        return ApmAgent.switchOn && enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isUseTcp() {
        return useTcp;
    }

    void setUseTcp(boolean useTcp) {
        this.useTcp = useTcp;
    }

    public String getAppId() {
        return appId;
    }

    void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public void setSyncCount(int syncCount) {
        if (syncCount > 0) {
            this.syncCount = syncCount;
        }
    }

    public long getSyncInterval() {
        return syncInterval;
    }

    public void setSyncInterval(long syncInterval) {
        if (syncInterval > 0) {
            this.syncInterval = syncInterval;
        }
    }
}
