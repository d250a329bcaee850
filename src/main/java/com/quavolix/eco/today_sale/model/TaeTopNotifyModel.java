/*
 * Maps a header notice JSON object onto public fields, one key per field. The fields are name,
 * content, link target, platforms, time window, shop type, redirect data and activity id. An
 * exception stops the sequence, so fields after the failing read keep their defaults and
 * activity_id stays 0.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 天天特惠头部消息model
 *
 */
public class TaeTopNotifyModel implements Serializable{
	
	/** 通知任务名称 */
	public String name;
	
	/** 纯文本和符合规则富文本 */
	public String content;
	
	/** 链接类型(1--URL,2--item id,3--shop id,4--分类,5--仅从优选来的淘宝单品,都是淘宝单品) */
	public int link_type;			
	
	/** 链接值 */
	public String link_value;
	
	/** 显示的平台,ios、android,多个平台用逗号分隔 */
	public String platform;
	
	/** 消息开始时间 */
	public String start_at;	
	
	/** 消息结束时间 */
	public String end_at;
	
	/** 商店id shop_type : 1--苏宁,2--淘宝,3--京东 */
	public int shop_type;
	
	/** 重定向类型 */
	public int redirect_type;
	
	/** 重定向类型url */
	public String redirect_url;
	
	/** 活动id */
	public int activity_id = 0;
	
	/**
	 * Read order matters only on failure, because keys after a failing read are never assigned.
	 * Add any new key after the existing ones.
	 */
	public TaeTopNotifyModel(JSONObject jsonObject) {
		try {
			name = StringUtil.getStringSafe(jsonObject, "name");
			content = StringUtil.getStringSafe(jsonObject, "content");
			link_type = StringUtil.getIntSafe(jsonObject, "link_type");
			link_value = StringUtil.getStringSafe(jsonObject, "link_value");
			platform = StringUtil.getStringSafe(jsonObject, "platform");
			start_at = StringUtil.getStringSafe(jsonObject, "start_at");
			end_at = StringUtil.getStringSafe(jsonObject, "end_at");
			shop_type =  StringUtil.getIntSafe(jsonObject, "shop_type");

			redirect_type =  StringUtil.getIntSafe(jsonObject, "redirect_type");
			redirect_url = StringUtil.getStringSafe(jsonObject, "redirect_url");
			activity_id = StringUtil.getIntSafe(jsonObject, "activity_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
