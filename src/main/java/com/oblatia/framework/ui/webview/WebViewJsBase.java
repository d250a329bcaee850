/*
 * Shared helpers for bridge classes that parse a script's JSON call text. getPayload extracts the
 * payload object, and handleJsBack answers the call by running recv_native in the page.
 */
package com.oblatia.framework.ui.webview;

import com.oblatia.sdk.core.LogUtils;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class WebViewJsBase {
	private static final String TAG = "WebViewJsBase";
	protected JSONObject getPayload(String methodName) {
		try {
			JSONObject jsonObject = new JSONObject(methodName);
			JSONObject payload = jsonObject.optJSONObject("payload");
			// Never returns null: a missing payload or unparsable text yields a new empty object.
			if(payload != null) return payload;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	/**
	 * 调用返回
	 * 
	 * @param webView WebView
	 * @param methodName js方法名称
	 * @param data 数据
	 * @param code 返回码
	 * @param message 调用返回描述
	 */
	protected void handleJsBack(WebView webView, final String methodName, String data, int code, String message) {
		try {
			JSONObject jsonObject = new JSONObject(methodName);
			String id = jsonObject.optString("id");
			JSONObject result = new JSONObject();
			result.put("data", data);
			result.put("code", code);
			result.put("message", message);
			String jsonStr = result.toString();
			LogUtils.debug(TAG, "==》result:" + jsonStr);
			// For id "7", this runs recv_native("7", {...}) with the data, code and message
			// object. Any failure, including a null view, is printed and swallowed.
			webView.loadUrl("javascript:recv_native(\"" + id + "\"," + jsonStr.toString() + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
