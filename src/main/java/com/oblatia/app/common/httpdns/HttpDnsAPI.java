/*
 * Defines the two HttpDNS endpoints as enum constants, each holding a host key, a path and an HTTP
 * method code. getUrl looks the host up in a static map shared by both constants, so getHostMap
 * must run first; before that, getUrl yields "null" followed by the path.
 */
package com.oblatia.app.common.httpdns;

import java.util.HashMap;
import java.util.Map;

/**
 * HttpDNS 服务枚举
 *
 */
public enum HttpDnsAPI
{
    /**
     * 获取 host 文件
     */
	HTTP_DNS_FILE(HttpDnsConfigKey.SERVER_HTTP_DNS_KEY, "/d/d.swf", 0),
	HTTP_DNS_FILE_IP(HttpDnsConfigKey.SERVER_HTTP_DNS_IP_KEY, "", 0),
	;

    private String hostKey;
    private String urlPath;
    private int httpMethod;

    private static Map<String, String> hostMap = new HashMap<String, String>();

    public int getMethod()
	{
		return httpMethod;
	}

    public String getUrl()
    {
        return hostMap.get(hostKey) + urlPath;
    }
    private   HttpDnsAPI(String hostKey, String urlPath, int httpMethod)
    {
        this.hostKey = hostKey;
        this.urlPath = urlPath;
        this.httpMethod = httpMethod;
    }

    /**
     * Writes the test or production host and IP under both keys, overwriting earlier entries, and
     * returns the same shared map.
     */
    public static Map<String, String> getHostMap(boolean isTest)
    {
        if (isTest)
        {
            hostMap.put(HttpDnsConfigKey.SERVER_HTTP_DNS_KEY, "http://test.alicdn.com");
            hostMap.put(HttpDnsConfigKey.SERVER_HTTP_DNS_IP_KEY, "192.168.0.25");
        }
        else
        {
            hostMap.put(HttpDnsConfigKey.SERVER_HTTP_DNS_KEY, "http://g.alicdn.com");
            hostMap.put(HttpDnsConfigKey.SERVER_HTTP_DNS_IP_KEY, "203.0.113.10");
        }


        return hostMap;
    }
}
