/*
 * Shares mutable static ID and path strings that default to zeros, plus a helper that trims
 * trailing zeros from number text.
 */
package com.oblatia.framework.ui.webview;

public class EcoUtil {
	public static String mCurrentBrandAreaId = "0";//当前选择的全球名牌ID
	public static String mCurrentActivityId = "0"; //当前选中的活动页面ID
	public static String mProductId = "0"; //打开商品详情页时商品的id
	public static String mCurrentPath = "000000000000000000"; //新H5页面跳入其它H5页面时utm_source参数



	//去掉多余的零和点
	public static String subZeroAndDot(String s){
		// Only text with a dot after its first character changes: "3.00" becomes "3" and "2.50"
		// becomes "2.5", while "100" stays.
		if(s.indexOf(".") > 0){
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}

}
