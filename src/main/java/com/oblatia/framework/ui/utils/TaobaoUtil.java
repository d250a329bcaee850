/*
 * Classifies URLs with plain substring tests on two shop domains, and for detail pages also on the
 * part before the query string; null or empty input is always false.
 */
package com.oblatia.framework.ui.utils;

import android.text.TextUtils;

public class TaobaoUtil {
	
	public static boolean isTmallOrTaobaoUrl(String url) {
		if (TextUtils.isEmpty(url)) return false;
		return url.contains(".tmall.com") || url.contains(".taobao.com");
	}
	
	public static boolean isTaobaoDetailUrl(String url) {
		if (TextUtils.isEmpty(url)) return false;
		if (!url.contains(".taobao.com")) return false;
		int index = url.indexOf("?");
		if(index <= 0){
			return false;
		}
		return url.substring(0, index).contains("/detail.") || url.substring(0, index).contains("http://detail.");
	}
	
	public static boolean isTmallDetailUrl(String url) {
		if (TextUtils.isEmpty(url)) return false;
		if (!url.contains(".tmall.com")) return false;
		int index = url.indexOf("?");
		if(index <= 0){
			return false;
		}
		return url.substring(0, index).contains("/detail.") || url.substring(0, index).contains("http://detail.");
	}

	public static boolean a(String url) {
		return isTmallOrTaobaoUrl(url);
	}

	public static boolean b(String url) {
		return isTaobaoDetailUrl(url);
	}

	public static boolean c(String url) {
		return isTmallDetailUrl(url);
	}
}
