/*
 * Builds every backend endpoint URL as a static constant by adding a path to one of two host
 * roots. Contants.isTestMode picks between a test host and a live host for each root. All fields
 * are static final and set when the class initializes, so the mode is read only once. Changing the
 * flag afterwards changes no URL.
 */
package com.quavolix.eco.http;

import com.oblatia.app.common.util.Contants;

/**
 * 小店的IP接口
 */
public class EcoHttpConfigures {
	public static final String dataHost = Contants.isTestMode ? "http://test.data.example/"
			: "http://data.example/";

	public static final String h5Host = Contants.isTestMode ? "http://test.h5.m.example/"
			: "http://h5.m.example/";

	// 上传淘宝用户ID
	public static final String userTaobaoUrl = dataHost + "user_taobao";

	// 删除我喜欢和加入我喜欢
	public static final String myLikeUrl = h5Host + "tae_my_like";
	public static final String itemLikedUrl = h5Host + "tae_item_liked";
	// 得到tips列表
	public static final String tipsListUrl = h5Host + "tae_tips_list";

	// 得到商品列表
	public static final String itemListUrl = h5Host + "tae_item_list";
	public static final String brandListUrl = h5Host + "tae_brand_list";
	public static final String activityListUrl = h5Host + "tae_activity_list";
	public static final String categoryItemListUrl = h5Host
			+ "tae_category_item_list";

	// 天气
	public static final String weatherUrl = dataHost + "weather";

	public static final String topNotifyUrl = h5Host + "tae_top_notify";

	public static final String clickStatsUrl = h5Host + "tae_click_stats";

	/**
	 * Written out in full rather than built from h5Host, but it gives the same host root plus
	 * share_do in either mode.
	 */
	public static final String shareDoUrl = Contants.isTestMode ? "http://test.h5.m.example/share_do"
			: "http://h5.m.example/share_do";

	public static final String userFirstBuyUrl = h5Host + "user_first_buy";

	public static final String payLogUrl = h5Host + "pay_log";

	public static final String clientErrorLogUrl = h5Host + "client_error_log";

	public static final String brandAreaItemListUrl = h5Host
			+ "brand_area_catalog/item_list";

}
