/*
 * Serializable domain/IP pair that the cache manager persists and looks up. The ip value may list
 * several comma-separated addresses.
 */
package com.oblatia.framework.biz.httpdns;

import java.io.Serializable;

import org.json.JSONObject;

public class HttpDnsModel implements Serializable {
	public String mIp;
	public String getIp() {
		return mIp;
	}

	public void setIp(String mIp) {
		this.mIp = mIp;
	}

	public String getDomain() {
		return mDomain;
	}

	public void setDomain(String mDomain) {
		this.mDomain = mDomain;
	}

	public String mDomain;
	public HttpDnsModel() {

	}
	/**
	 * optString yields an empty string for a missing "ip" or "domain" field instead of throwing.
	 */
	public HttpDnsModel(JSONObject jsonObject) {
		setIp(jsonObject.optString("ip"));
		setDomain(jsonObject.optString("domain"));
	}
}
