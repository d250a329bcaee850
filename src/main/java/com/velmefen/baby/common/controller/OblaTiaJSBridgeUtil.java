/*
 * Calls a page's OblaTiaJSBridge by loading javascript: URLs into a WebView. A lazily created
 * shared instance offers two methods that differ only in the bridge function invoked; both escape
 * their arguments for single-quoted JS strings and do nothing for a null WebView.
 */
package com.velmefen.baby.common.controller;

import com.tencent.smtt.sdk.WebView;

public class OblaTiaJSBridgeUtil {

	private static OblaTiaJSBridgeUtil instance = null;
	
	public static OblaTiaJSBridgeUtil getInstance(){
		if( null == instance ){
			instance = new OblaTiaJSBridgeUtil();
		}
		return instance;
	}
	
    public void dispatchWait(WebView webview, String tabId, String url){
    	if( null != webview ){
        	String formatUrl = "javascript:OblaTiaJSBridge.dispatchWait('"+escapeJs(tabId)+"','"+escapeJs(url)+"')";
    		webview.loadUrl(formatUrl);
    	}
    }
    
    public void dispatchListener(WebView webview, String tabId, String url){
    	if( null != webview ){
        	String formatUrl = "javascript:OblaTiaJSBridge.dispatchListener('"+escapeJs(tabId)+"','"+escapeJs(url)+"')";
    		webview.loadUrl(formatUrl);
    	}
    }

    // 转义后放入单引号包裹的JS字符串
    private static String escapeJs(String value){
    	if( null == value ){
    		return null;
    	}
    	// Backslashes are escaped first so those added for quotes and line breaks are not doubled
    	// again; for example it's becomes it\'s.
    	return value.replace("\\", "\\\\").replace("'", "\\'")
    			.replace("\n", "\\n").replace("\r", "\\r");
    }
}
