/*
 * Share-related constants: a default-share key, the app icon URL, three share titles, the fetal
 * movement page URL, two share statistics endpoints and a food detail page URL. All are
 * compile-time String constants, so code using them embeds the values and must be rebuilt when a
 * value changes.
 */
package com.oblatia.pregnancy.plugin.app;

/**
 * 分享相关配置常量定义.
 */
public class ShareConstant {
	/**
	 * 缺省分享内容
	 */
	public static final String shareDefault = "SHARE_DEFAULT";
	/**
	 * 应用图标
	 */
	public static final String yqIconUrl = "http://img.example/icon/app_icon.png";


	/**
	 * Three fixed share titles; which one a share uses is decided by the calling code.
	 */
	public static final String shareTitle1 = "胎动看男女";
	public static final String shareTitle2 = "回顾我的好孕时光";
	public static final String shareTitle3 = "开启我的好孕时光";

	/**
	 * 胎动url
	 */
	public static final String movementUrl = "http://tools.example/front/baby_movement/movement.php";
	/**
	 * 分享统计地址
	 */
	public static final String socializationShareUrl = "http://data.example/socialization_share";
	/**
	 * 第二个分享统计地址
	 */
	public static final String socializationShare2Url = "http://data.example/socialization_share_2";


	public static final String foodDetailUrl = "http://test.tools.example/front/food/detail.php";
}
