package com.oblatia.framework.http.host;

import com.oblatia.sdk.common.http.IAPI;

/**
 * One interface of a server: its host (looked up in {@link HostConfig} when the URL is made), its
 * path and its method (0 GET, 1 POST, 2 PUT, 3 DELETE).
 */
public class APIBase implements IAPI {
    private final String host;
    private final String path;
    private final int method;

    public APIBase(String host, String path, int method) {
        this.host = host;
        this.path = path;
        this.method = method;
    }

    public String getHost() {
        return HostConfig.getHost(host);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        String base = getHost();
        return (base == null ? "" : base) + (path == null ? "" : path);
    }

    @Override
    public int getMethod() {
        return method;
    }

    /**
     * Whether the name is this interface's path or URL.
     */
    @Override
    public boolean equals(String name) {
        return name != null && (name.equals(path) || name.equals(getUrl()));
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
