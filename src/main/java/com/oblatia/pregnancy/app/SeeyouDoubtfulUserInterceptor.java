/*
 * Inspects HTTP responses for two doubtful-user codes and, when one appears, starts a phone
 * verification flow through UserBindPhoneControl. For requests whose URL contains "/v2" the code
 * is read from the body of a successful result, and for all other requests it is read from the
 * error message of a failed one. beforeExecute passes requests through unchanged, and the result
 * object is always returned as given.
 */
package com.oblatia.pregnancy.app;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 可疑用户请求拦截器
 */
public class SeeyouDoubtfulUserInterceptor extends HttpInterceptor {

	public static final int CODE_FIRST_DOUBTFUL = 10000110;
	public static final int CODE_SECOND_DOUBTFUL = 10000111;
	private static final String TAG = SeeyouDoubtfulUserInterceptor.class.getName();

	Context context;


	public SeeyouDoubtfulUserInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public InterceptorData beforeExecute(InterceptorData interceptorData) {
		return super.beforeExecute(interceptorData);
	}

	/**
	 * 处理拦截结果
	 */
	@Override
	public HttpResult afterExecute(InterceptorData interceptorData, HttpResult httpResult) {
		// On "/v2" URLs a successful HTTP result can still start verification, e.g. a body with
		// code 10000110 starts the first flow.
		if (interceptorData.url.contains("/v2")) {
			if (httpResult != null && httpResult.getResult() != null && httpResult.isSuccess()) {
				try {
					JSONObject json = new JSONObject(httpResult.getResult().toString());
					if (json.has("code")) {
						int code = json.optInt("code");
						switch (code) {
							case CODE_FIRST_DOUBTFUL:
							case CODE_SECOND_DOUBTFUL:
								handleDoubtfulCode(json, code, interceptorData.url);
								break;
						}
					}
				} catch (Exception e) {
					LogUtils.error(e.getLocalizedMessage());
				}
			}
		} else {
			// For other URLs the error message must hold JSON; an empty message returns at once,
			// while unparseable text is logged and the result is returned unchanged.
			if (httpResult != null && !httpResult.isSuccess()) {
				httpResult.getFailedStatusCode();
				String errorStr = httpResult.getErrorMsg();
				if (!StringUtils.isNotEmpty(errorStr)){
					return httpResult;
				}
				try {
					JSONObject json = new JSONObject(errorStr);
					if (json.has("code")) {
						int code = json.optInt("code");

						switch (code) {
							// These three codes return before the doubtful-code handling; every
							// path returns the same httpResult, so the only effect is to skip that
							// handling.
							case 412:
							case 403:
							case 11111001:
								return httpResult;
							case CODE_FIRST_DOUBTFUL:
							case CODE_SECOND_DOUBTFUL:
								handleDoubtfulCode(json, code, interceptorData.url);
								break;
						}
					}
				} catch (Exception e) {
					LogUtils.error(e.getLocalizedMessage());
				}

			}
		}
		return httpResult;
	}

	@Override
	public String getName() {
		return TAG;
	}

	/**
	 * Verification starts only when the response JSON has a "message" key, and the two codes pass
	 * opposite boolean pairs to verifyPhone.
	 */
	protected void handleDoubtfulCode(JSONObject json, int code, String requestUrl) {
		if (json.has("message")) {
			json.optString("message");
			if (code == CODE_FIRST_DOUBTFUL) {
				// 进入手机验证流程
				UserBindPhoneControl.getInstance().verifyPhone(context, false,true);
			} else if (code == CODE_SECOND_DOUBTFUL) {
				// 进入二次验证手机流程
				UserBindPhoneControl.getInstance().verifyPhone(context, true, false);
			}
		}
	}
}
