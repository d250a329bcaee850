package com.oblatia.framework.httpdns;

public class HttpDnsController {
}
