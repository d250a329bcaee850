package com.oblatia.framework.http;

import android.content.Context;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;

import java.util.Map;

/**
 * Sends each request to the address of the chosen environment: a URL that starts with a key of
 * the host map gets that key replaced by its address.
 */
public class DefaultInterceptor extends HttpInterceptor {
    protected final Context context;

    public DefaultInterceptor(Context context) {
        this.context = context;
    }

    /**
     * The URL with its host mapped (the longest matching key wins).
     */
    public static String mapUrl(String url) {
        if (url == null) {
            return null;
        }
        String bestKey = null;
        for (Map.Entry<String, String> entry : HostConfig.hostMap.entrySet()) {
            String key = entry.getKey();
            if (url.startsWith(key) && (bestKey == null || key.length() > bestKey.length())) {
                bestKey = key;
            }
        }
        return bestKey == null ? url : HostConfig.hostMap.get(bestKey) + url.substring(bestKey.length());
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData data) {
        if (data == null || data.url == null) {
            return null;
        }
        String mapped = mapUrl(data.url);
        if (!mapped.equals(data.url)) {
            data.url = mapped;
            data.syncShortNames();
            return data;
        }
        return null;
    }

    @Override
    public String getName() {
        return "DefaultInterceptor";
    }
}
