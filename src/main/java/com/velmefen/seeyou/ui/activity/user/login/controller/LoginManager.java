/*
 * Sends account HTTP requests with the app's common parameters appended to the URL. requestGet and
 * requestPost each build a full URL, from raw extra query text or from encoded params.
 * buildExtraParams then adds version, platform, device, channel and mode fields, and spaces are
 * replaced with %20 before requestWithoutParse runs. Both methods swallow exceptions and return an
 * empty HttpResult instead.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.oblatia.app.common.util.HttpConfigures;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginManager extends AccountHttpManager {

	private final static String TAG = "LoginManager";

	public LoginManager(Context mContext) {
		super(mContext);
	}


	public HttpResult requestGet(HttpHelper helper, String url,
								 String file_key) {

		// file_key is raw query text, added after "?" or "&" depending on whether the URL already
		// has a query.
		String baseUrl = url;
		HttpResult list = new HttpResult();
		try {

			if (!StringUtils.isNull(file_key)) {
				if (url.contains("?")) {
					baseUrl += "&" + file_key;
				} else {
					baseUrl += "?" + file_key;
				}
			}
			baseUrl = baseUrl + buildExtraParams(appContext, baseUrl);
			// Spaces are escaped only after every part is joined, so those coming from the version
			// name or file_key are covered too.
			baseUrl = baseUrl.replaceAll(" ", "%20");
			list = requestWithoutParse(helper, baseUrl, 0, null);
		} catch (Exception e) {
		}
		return list;
	}

	public HttpResult requestPost(HttpHelper helper, String url,
								  List<BasicNameValuePair> params, String file_key) {
		String paramString = null;
		HttpResult list = new HttpResult();
		String baseUrl="";
		try {
			// params must be non-null: a null list throws inside the try and yields the empty
			// result. An empty list leaves the URL without a query.
			if (params.size() > 0) {
				paramString = buildQueryString(params);
			}
			// Non-empty params leave a trailing "&", so the common parameters, added without a
			// further separator for other hosts, join as further pairs.
			baseUrl = url + (paramString == null ? "" : "?" + paramString + "&");
			baseUrl = baseUrl + buildExtraParams(appContext, baseUrl);
			baseUrl = baseUrl.replaceAll(" ", "%20");
			list = requestWithoutParse(helper, baseUrl, 0, null);
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Returns the common parameters with a leading "?" or "&"; for other hosts none is added when
	 * the url already ends with one. Any exception yields "".
	 */
	private String buildExtraParams(Context mContext, String url) {
		String suffix = "";
		try {
			String v = "";
			BizHelper helper = BizHelper.getInstance(); //获取helper 实例
			long uid = helper.getUserId();
			String bundleId = ChannelUtil.getChannel(mContext);
			String device = DeviceUtils.getDeviceId(mContext);

			v = "v="
					+ PackageUtil
							.getPackageInfo(mContext).versionName
					+ "&platform=android" + "&device_id=" + device
					+ "&bundleid=" + bundleId;

			// 添加mode字段
			v += "&mode=" + helper.getMode();

			// The two hosts checked first get only the base fields, with "?" or "&" chosen by
			// whether the URL already has a query.
			if (url.contains("main-api.example") || url.contains("alt-api.example"))
			{
				if (!url.contains("?")) {
					suffix = "?" + v;
				} else {
					suffix = "&" + v;
				}
				return suffix;
			}

			if (url.contains(HttpConfigures.wxApiBase)) {
				String taobaoUserId = helper.getTaobaoUserId();
				String appId = ""+helper.getAppId();
				// The wxApiBase host also gets myuid, tbuid and app_id, plus bundleid a second
				// time.
				v += "&myuid=" + uid + "&tbuid=" + taobaoUserId + "&app_id="+ appId + "&bundleid=" + bundleId;

				if (!url.contains("?")) {
					suffix = "?" + v;
				} else {
					suffix = "&" + v;
				}
				return suffix;
			}

			// 其他地址：url已以"?"或"&"结尾时直接拼接，否则加分隔符
			suffix = url.endsWith("?") || url.endsWith("&") ? v : (url.contains("?") ? "&" : "?") + v;
		} catch (Exception e) {
		}

		return suffix;
	}

	/**
	 * 拼接请求参数字符串
	 */
	private static String buildQueryString(List<BasicNameValuePair> params) {
		StringBuilder queryString = new StringBuilder();
		// Each pair is prefixed with "&" and the first character is then dropped; an empty list
		// would throw on substring, which requestPost avoids by checking size first.
		for (NameValuePair param : params) {
			queryString.append('&').append(param.getName()).append('=')
					.append(encodeParam(param.getValue()));
		}
		return queryString.toString().substring(1);
	}

	/**
	 * 编码请求（parameter）参数
	 */
	private static String encodeParam(String value) {
		if (!isNotEmpty(value)) {
			return "";
		}
		try {
			// URLEncoder does form encoding, so the space's "+" becomes %20, "*" is escaped and
			// "~" restored; for example "a b*~" becomes "a+b*%7E", then "a%20b%2A~".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~").replace("#", "%23");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this wrap does not fire in practice.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 判断字符串是否不为null且不为空字符串
	 */
	private static boolean isNotEmpty(String value) {
		return value != null && !"".equals(value);
	}

}
