package com.oblatia.framework.ui.http;

import com.oblatia.framework.http.host.HostConfig;

import java.util.Map;

/**
 * The addresses of the app's services for the chosen environment (see HostConfig): a service by
 * its key (SERVER_...), and a URL written with the production address turned into the one in use.
 */
public class AppHost {
    public static final String SERVER_PRODUCT = "SERVER_PRODUCT";
    public static final String SERVER_DATA = "SERVER_DATA";
    public static final String SERVER_EXPLAIN = "SERVER_EXPLAIN";
    /** The main API service. */
    public static final String SERVER_API = "SERVER_S";

    /** The address in use for the key or host (itself when it has none). */
    public static String getHost(String host) {
        return HostConfig.getHost(host);
    }

    public static String getApiHost() {
        return getHost(SERVER_API);
    }

    /** The url with its known host (the longest matching one) replaced by the one in use. */
    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        String best = null;
        for (Map.Entry<String, String> entry : HostConfig.hostMap.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("http") && url.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? url : HostConfig.hostMap.get(best) + url.substring(best.length());
    }

    public static String getRealUrl(String url) {
        return resolveUrl(url);
    }

}
