/*
 * Groups shared-preference key names; the nested SF_KEY_NAME holds the key for the notification
 * client id.
 */
package com.oblatia.pregnancy.plugin.app;

/**
 * 程序配置常量定义
 */
public class Constant {

	// ///////////////// 共享参数key定义 start //////////////////
	public class SF_KEY_NAME {
		public static final String notifyClientId = "notify_client_id";

	}
	// ////////////////////////////// 共享参数key定义 end//////////////////////////////////////////
}
