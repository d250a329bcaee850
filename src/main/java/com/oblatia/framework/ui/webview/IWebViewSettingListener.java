/*
 * Single-method listener whose onInterceptUA takes a string and returns a string.
 */
package com.oblatia.framework.ui.webview;

/**
 * 其他业务中WebViewSetting监听器
 */
public interface IWebViewSettingListener {
	public String onInterceptUA(String ua);

}
