/*
 * Fetches two server lists, package brands and purchase channels. Both use
 * requestWithinParseJsonArray with no request parameters, and each parses its JSON array into its
 * own data class. Either method returns null when an HTTP, parse or I/O exception is caught, and
 * the stack trace is printed.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import java.io.IOException;

import javax.inject.Inject;

/**
 * 待产包渠道管理类
 * 
 */
public class ExpectantPackageChannelAndBrandManager extends PregnancyManager {
	@Inject
	public ExpectantPackageChannelAndBrandManager() {
	}

	/**
	 * 获取服务器上待产包品牌列表
	 * 
	 * @return 请求失败时为 null
	 */
	@SuppressWarnings("unchecked")
	public HttpResult fetchPackageBrands(HttpHelper httpHelper) {
		HttpResult result = null;
		try {
			// Passes null as the request parameters, because this endpoint takes no arguments.
			result = requestWithinParseJsonArray(httpHelper,
					API.EXPECTANT_PACKAGE_BRAND_LIST.getUrl(),
					API.EXPECTANT_PACKAGE_BRAND_LIST.getMethod(), null,
					ExpectantPackageBrandDO.class);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null on failure, so callers must check before use.
		return result;
	}

	/**
	 * 获取服务器上待产包购买渠道列表
	 * 
	 * @return 请求失败时为 null
	 */
	@SuppressWarnings("unchecked")
	public HttpResult fetchPackageChannels(HttpHelper httpHelper) {
		HttpResult result = null;
		try {
			// Same pattern as the brand fetch, but parses into ExpectantPackageChannelDO.
			result = requestWithinParseJsonArray(httpHelper,
					API.EXPECTANT_PACKAGE_CHANNEL_LIST.getUrl(),
					API.EXPECTANT_PACKAGE_CHANNEL_LIST.getMethod(), null,
					ExpectantPackageChannelDO.class);
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when any of the caught exceptions occurred.
		return result;
	}

}
