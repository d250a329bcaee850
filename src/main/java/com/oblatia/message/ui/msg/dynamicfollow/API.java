/*
 * Declares endpoint descriptors for the friend list: three shared static API instances use the
 * same host and /userfriends path and differ only in the method code passed to APIBase.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.framework.http.host.APIBase;

public class API extends APIBase {
	 public API(String baseHost, String path, int method) {
		super(baseHost, path, method);
	}


	/**
	 * 好友列表接口
	 */
	public static API friendListApi = new API("https://users.example", "/userfriends", 0);
	
	/**
	 * 删除一个朋友
	 */
	public static API friendDeleteApi = new API("https://users.example", "/userfriends", 2);
	
	/**
	 * 加朋友关系
	 */
	public static API friendFollowApi = new API("https://users.example", "/userfriends", 1);
	

}
