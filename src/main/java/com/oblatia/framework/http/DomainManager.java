package com.oblatia.framework.http;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.http.host.HostConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Which addresses belong to the maker: the hosts of the host map and the domains added here. Only
 * their pages get the account and the script bridge.
 */
public class DomainManager {
    private static final DomainManager INSTANCE = new DomainManager();

    private final Set<String> domains = new CopyOnWriteArraySet<String>();

    private DomainManager() {
        // the maker's own hosts that the code writes outside the host map (the news feed's, NewsController)
        addDomain("periodapp.example");
    }

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a domain ("example.com" also covers its sub domains).
     */
    public void addDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            domains.add(domain.toLowerCase());
        }
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String host = Uri.parse(url.trim()).getHost();
            return host == null ? null : host.toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean matches(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Whether the URL's host is one of the host map's addresses or of the domains added here.
     */
    public boolean isConfigured(String url) {
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        for (String domain : domains) {
            if (matches(host, domain)) {
                return true;
            }
        }
        for (Map.Entry<String, String> entry : HostConfig.hostMap.entrySet()) {
            if (host.equals(hostOf(entry.getKey())) || host.equals(hostOf(entry.getValue()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the URL belongs to the maker (the host map or an added domain).
     */
    public boolean isInternalDomain(String url) {
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        for (String domain : domains) {
            if (matches(host, domain)) {
                return true;
            }
        }
        return isConfigured(url);
    }

    public boolean isTrustedDomain(String url) {
        return isInternalDomain(url);
    }

    public boolean isOwnDomain(String url) {
        return isInternalDomain(url);
    }

    public boolean isQuavolixDomain(String url) {
        return isInternalDomain(url);
    }

}
