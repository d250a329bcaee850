package com.oblatia.framework.biz.util.qiniu.http;

import com.oblatia.framework.http.host.APIBase;
import com.oblatia.framework.http.host.HostConfig;

import java.util.Map;

/**
 * The interfaces of the image uploads.
 */
public class API extends APIBase {
    /** The upload token of the image storage, for a scope. */
    public static final API QINIU_TOKEN_GET = new API("https://data.seeyouyima.com", "/qiniu/token", 0);

    public API(String host, String path, int method) {
        super(host, path, method);
    }

    /**
     * The host map the addresses are resolved with.
     */
    public static Map<String, String> getHostMap(boolean isTest) {
        return HostConfig.hostMap;
    }
}
