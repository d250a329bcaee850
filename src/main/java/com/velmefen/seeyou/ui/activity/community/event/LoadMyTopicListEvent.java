/*
 * Carries the HTTP result, the list of topic models and a prompt message, all set by the single
 * constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/** 
 * 我发布的 "我回复过的" 话题列表返回
 * 
 */
public class LoadMyTopicListEvent {
	public HttpResult 	result;
	public String message;// 提示信息
	public List<MyTopicModel> topics;
	
	public LoadMyTopicListEvent(HttpResult result, List<MyTopicModel> topics, String message) {
		this.result = result;
		this.message = message;
		this.topics = topics;
	}
}
