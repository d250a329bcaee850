/*
 * Base holder for an Android Context and an RTCClient, constructible only by subclasses or
 * same-package code.
 */
package com.oblatia.sdk.common.socket;

import android.content.Context;

import com.rtc.RTCClient;

/**
 * 类描述:socket 客户端
 */
public class SocketClient {

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * rtc 封装类
	 */
	protected RTCClient rtcClient;

	protected SocketClient() {

	}


}
