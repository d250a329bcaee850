package com.oblatia.framework.http.host;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host map of the requests: from the address written in the code ("http://news.xxx.com") to
 * the one the chosen environment uses, filled by the application's initializer.
 */
public class HostConfig {
    public static Map<String, String> hostMap = new ConcurrentHashMap<String, String>();

    private static IHostImpl sInitializer;
    private static HostConfig sInstance;

    public static void setInitializer(IHostImpl initializer) {
        sInitializer = initializer;
    }

    /**
     * Fills the map for the environment of the configuration.
     */
    public static synchronized void init(Context context) {
        if (sInitializer == null) {
            return;
        }
        Map<String, String> hosts = new java.util.LinkedHashMap<String, String>();
        sInitializer.loadCommonHosts(hosts);
        ConfigManager.Environment environment = ConfigManager.getInstance(context).getEnvironment();
        if (environment == ConfigManager.Environment.TEST) {
            sInitializer.loadTestHosts(hosts);
        } else if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            sInitializer.loadPreProductHosts(hosts);
        } else {
            sInitializer.loadProductHosts(hosts);
        }
        sInitializer.loadExtraHosts(hosts);
        for (Map.Entry<String, String> entry : hosts.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                hostMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static synchronized HostConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HostConfig();
        }
        return sInstance;
    }

    /**
     * Adds hosts to the map.
     */
    public void loadHosts(Map<String, String> hosts) {
        if (hosts == null) {
            return;
        }
        for (Map.Entry<String, String> entry : hosts.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                hostMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The address to use for the host (the host itself when it has no entry).
     */
    public static String getHost(String host) {
        if (host == null) {
            return null;
        }
        String mapped = hostMap.get(host);
        return mapped != null ? mapped : host;
    }
}
