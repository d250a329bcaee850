/*
 * A VelmefenManager subclass with no HTTP protocol of its own: getHttpBizProtocol returns null.
 */
package com.oblatia.framework.biz.httpdns;

import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * HTTP DNS管理器
 */
public class HttpDnsManager extends VelmefenManager{

	@Override
	public HttpBizProtocol getHttpBizProtocol() {
		return null;
	}

}
