/*
 * Holds the two string keys under which HttpDnsAPI stores its host and IP.
 */
package com.oblatia.app.common.httpdns;

/**
 * HttpDNS 地址表的键
 * 
 */
public class HttpDnsConfigKey
{
    public static final String SERVER_HTTP_DNS_KEY = "SERVER_HTTP_DNS";
    public static final String SERVER_HTTP_DNS_IP_KEY = "SERVER_HTTP_DNS_IP";
}
