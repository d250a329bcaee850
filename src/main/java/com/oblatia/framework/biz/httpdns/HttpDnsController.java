/*
 * Process-wide singleton that, after init, owns an HttpDnsCacheManager and registers an
 * interceptor with HttpHelper. Before each request the interceptor passes field a of the request
 * data to extractHost and resolves the result through the cache. When an IP is found, it stores
 * the domain under "Host" in the object from c.generate() and replaces a with the rewritten URL.
 * Before init, getCacheManager() is null, so the hook fails inside its try block and passes the
 * data on unchanged.
 */
package com.oblatia.framework.biz.httpdns;

import android.content.Context;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.StringUtils;

public class HttpDnsController {
	private static final String TAG = "HttpDnsController";
	private Context context;
	private HttpDnsCacheManager cacheManager;
	public static HttpDnsController instance;

	public static synchronized HttpDnsController getInstance() {
		if (instance == null) {
			instance = new HttpDnsController();
		}
		return instance;
	}

	/**
	 * Each call creates a fresh cache manager, which starts its own disk load, and registers the
	 * interceptor with HttpHelper again.
	 */
	public void init(Context context) {
		try {
			this.context = context;
			cacheManager = new HttpDnsCacheManager(this.context);
			HttpHelper.addHttpInterceptor(getInterceptor());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpDnsCacheManager getCacheManager() {
		return cacheManager;
	}

	private HttpInterceptor getInterceptor() {
		return dnsInterceptor;
	}

	public HttpInterceptor dnsInterceptor = new HttpInterceptor() {

		@Override
		public HttpResult afterExecute(HttpResult arg0) {
			// Responses pass through untouched; only requests are rewritten.
			return arg0;
		}

		@Override
		public InterceptorData beforeExecute(InterceptorData interceptorData) {
			try {
				String domain = getCacheManager().extractHost(interceptorData.a);
				String ip = getCacheManager().resolveIp( domain);
				if (interceptorData != null && !StringUtils.isNull(interceptorData.a) && !StringUtils.isNull(domain) && !StringUtils.isNull(ip)) {
					// The original domain is stored under "Host" before the URL host is swapped
					// for the IP, so the request still carries the domain name.
					interceptorData.c.generate().put("Host", domain);
					String newUrl = getCacheManager().replaceHost(interceptorData.a, domain, ip);
					if (!StringUtils.isNull(newUrl)) {
						interceptorData.a = newUrl;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return interceptorData;
		}

		@Override
		public String getName() {
			return "httpDnsHooker";
		}
	};
}
