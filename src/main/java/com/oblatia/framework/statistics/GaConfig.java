package com.oblatia.framework.statistics;

/**
 * Settings of the GA event collection.
 */
public class GaConfig {
    /**
     * Events are kept and sent together by {@link com.oblatia.framework.statistics.batch.net.GaSyncManager#sync}
     * (true), or sent one by one as they come (false).
     */
    public boolean batch = true;

    /**
     * Base address of the collection server; events are only kept on the device while it is not
     * set. Read from the system property "ga.server" when left null.
     */
    public String serverUrl;

    /**
     * How many events are kept at most while waiting to be sent.
     */
    public int maxPending = 500;

    public String getServerUrl() {
        return serverUrl != null ? serverUrl : System.getProperty("ga.server");
    }
}
