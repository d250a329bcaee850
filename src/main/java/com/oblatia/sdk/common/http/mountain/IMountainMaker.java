package com.oblatia.sdk.common.http.mountain;

/**
 * What the app gives Mountain: host addresses by key and a place to run background work.
 */
public interface IMountainMaker {

    /** The address for a host key, or null. */
    String getHost(String key);

    void submitTask(String group, String name, Runnable runnable);
}
