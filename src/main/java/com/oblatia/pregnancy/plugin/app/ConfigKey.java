/*
 * String keys naming the app's server categories: data, community, pregnancy, shop, friend and
 * tool, one constant per server.
 */
package com.oblatia.pregnancy.plugin.app;

public class ConfigKey {
	/**
	 * 数据服务器
	 */
	public static final String dataServer = "SERVER_DATA";
	/**
	 * 社区服务器
	 */
	public static final String communityServer = "SERVER_COMMUNITY";
	/**
	 * 怀孕服务器
	 */
	public static final String pregnancyServer = "SERVER_PREGNANCY";
	public static final String shopServer = "SERVER_YOUZIJIE";
	/**
	 * 好友服务器
	 */
	public static final String friendServer = "SERVER_FRIEND";

	/**
	 * 工具服务器
	 */
	public static final String toolServer = "SERVER_TOOL";
}
