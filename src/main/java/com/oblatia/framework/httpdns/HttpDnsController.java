package com.oblatia.framework.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.biz.httpdns.HttpDnsCacheManager;

/**
 * The HTTP-DNS of the requests: resolves hosts with the addresses the HTTP-DNS service gave
 * (kept by {@link com.oblatia.framework.biz.httpdns.HttpDnsController}).
 */
public class HttpDnsController {
    private static final HttpDnsController INSTANCE = new HttpDnsController();

    /**
     * Resolves hosts and addresses with the kept HTTP-DNS answers.
     */
    public static class DnsResolver {
        private final HttpDnsCacheManager cache;

        DnsResolver(HttpDnsCacheManager cache) {
            this.cache = cache;
        }

        /**
         * The IP address of the host, or null when none is kept.
         */
        public String getIpByHost(String host) {
            return TextUtils.isEmpty(host) ? null : cache.resolveIp(host);
        }

        /**
         * The URL with its host replaced by the kept IP address (the URL itself when there is
         * none).
         */
        public String getUrlByIp(String url) {
            String host = cache.extractHost(url);
            String ip = getIpByHost(host);
            if (TextUtils.isEmpty(ip)) {
                return url;
            }
            String replaced = cache.replaceHost(url, host, ip);
            return TextUtils.isEmpty(replaced) ? url : replaced;
        }
    }

    public static HttpDnsController getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        com.oblatia.framework.biz.httpdns.HttpDnsController.getInstance().init(context);
    }

    /**
     * The resolver, or null before {@link #init} (or {@link HttpDnsExController#init}) ran.
     */
    public DnsResolver getDnsResolver() {
        HttpDnsCacheManager cache = com.oblatia.framework.biz.httpdns.HttpDnsController.getInstance().getCacheManager();
        return cache == null ? null : new DnsResolver(cache);
    }
}
