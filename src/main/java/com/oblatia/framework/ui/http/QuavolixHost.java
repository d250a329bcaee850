package com.oblatia.framework.ui.http;

import com.oblatia.framework.http.host.HostConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The production addresses of the app's own services (the URL keys of the host map), read once the
 * host map is filled.
 */
public class QuavolixHost {
    private static final List<String> HOSTS = new ArrayList<>();

    public static synchronized void init() {
        HOSTS.clear();
        for (String key : HostConfig.hostMap.keySet()) {
            if (key.startsWith("http://") || key.startsWith("https://")) {
                HOSTS.add(key);
            }
        }
    }

    public static synchronized List<String> getHosts() {
        return new ArrayList<>(HOSTS);
    }
}
