/*
 * Sends third-party ad tracking requests through the framework's request pipeline and fills each
 * request's protocol from the context given at construction. callTrackUrl hits a given URL.
 * postADGXBStatics picks the show or click tracking URL of an ad and hits it after GXBUtil
 * rewrites it. postADPingFailed reports a failed URL to the AD_PING_FAILED_STATICS endpoint. Every
 * method catches its own exceptions, so callers get a null result or nothing, never a throw.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.ThirdHttpProtocolHelper;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.GXBUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CRThirdManager extends FrameworkManager {

	private Context mContext;
	private ThirdHttpProtocolHelper httpProtocolHelper;

	public CRThirdManager(Context context) {
		httpProtocolHelper = new ThirdHttpProtocolHelper(context);
		mContext = context;
	}

	@Override
	public HttpBizProtocol getHttpBizProtocol() {
		// Called by the framework for each request, so the protocol is rebuilt from mContext every
		// time rather than cached.
		return httpProtocolHelper.fillProtocol(this.mContext);
	}

	public HttpResult callTrackUrl(HttpHelper httpHelper, String url) {
		HttpResult httpResult = null;
		try {
			// Returns the raw, unparsed result; null comes back when the request throws.
			httpResult = requestWithoutParse(httpHelper, url, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResult;
	}

	public HttpResult postADGXBStatics(HttpHelper httpHelper, CRModel crModel,
			ACTION action) {
		HttpResult httpResult = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JsonRequestParams jsonRequestParams = new JsonRequestParams(
					jsonObject.toString(), null);
			String url = null;
			// Only SHOW and CLICK map to a URL; any other action leaves url null, and the method
			// returns null without sending anything.
			if (action == ACTION.SHOW) {
				url = GXBUtil.getReplaceUrl(mContext, crModel,
						crModel.view_tracking_url);
			} else if (action == ACTION.CLICK) {
				url = GXBUtil.getReplaceUrl(mContext, crModel,
						crModel.monitor_url);
			}
			// An absent URL on the model is skipped here rather than sent.
			if (!StringUtils.isNull(url)) {
				httpResult = requestWithoutParse(httpHelper, url,
						0, jsonRequestParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResult;
	}

	public void postADPingFailed(HttpHelper httpHelper, CRModel crModel,
			String url) {
		try {
			JSONObject statics = new JSONObject();
			statics.put("position", crModel.position);
			// A null ordinal is reported as 0, both in the JSON field and in extraparam.
			int ordinal = 0;
			if (crModel.ordinal != null) {
				ordinal = crModel.ordinal;
			}
			statics.put("ordinal", ordinal);
			statics.put("plan_id", crModel.planid);
			StringBuilder stringBuilder = new StringBuilder();
			// The result is pipe-separated key=value pairs, e.g. ordinal 2, source "x", plan id
			// "p7" give "ordinal=2|source=x|plan_id=p7"; an empty or null source or plan id
			// becomes an empty value.
			stringBuilder.append("ordinal=").append(ordinal).append('|');
			String source = TextUtils.isEmpty(crModel.source) ? ""
					: crModel.source;
			stringBuilder.append("source=").append(source).append('|');
			String planId = TextUtils.isEmpty(crModel.planid) ? ""
					: crModel.planid;
			stringBuilder.append("plan_id=").append(planId);
			statics.put("extraparam", stringBuilder.toString());
			JSONArray urls = new JSONArray();
			// The endpoint takes an array, but only the single failed URL is put in it.
			urls.put(url);
			statics.put("urls", urls);
			JsonRequestParams jsonRequestParams = new JsonRequestParams(
					statics.toString(), null);
			// Unlike the tracking calls, the URL and method come from the API entry. Any exception
			// is silently dropped.
			requestWithoutParse(httpHelper,
					API.AD_PING_FAILED_STATICS.getUrl(),
					API.AD_PING_FAILED_STATICS.getMethod(), jsonRequestParams);
		} catch (Exception e) {
		}
	}
}
