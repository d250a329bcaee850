/*
 * The outer class only groups the nested list refresh event, which wraps one HttpResult reference.
 */
package com.velmefen.baby.common.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 如果切换宝宝，Photothumbnail,通知TimeAxisFragment 刷新
 */
public class RefreshTimeAxisEvent {
	public static class RefreshlistEvent {
		public HttpResult result;
		public RefreshlistEvent(HttpResult result){
			this.result=result;
		}
	}
}
