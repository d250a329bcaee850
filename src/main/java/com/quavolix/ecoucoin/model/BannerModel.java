/*
 * Holds one banner parsed from a JSON object, including where a tap should lead and a limit on how
 * many times it may be shown.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 文件描述： 每日特卖数据格式
 */
public class BannerModel implements Serializable {

	public long id;
	public String name;             // 名称
	public String sub_name;         // 副标题
	public String picture_url;      // 图片地址
	public String picture_type;     // 图片类型
	public int link_type;        // 跳转的模块类型:0-无跳转；1-宝贝；2-活动；3-内部模块
	public String link_value;    // 跳转内容
	public int redirect_type;    // 跳转类型:1-协议跳转;2-H5跳转
	public String redirect_url;  // 跳转地址
	public int shop_type;       // 跳转的店铺id ，1-淘宝，2-天猫
	/**
	 * Not read from JSON, so it starts at 0 with either constructor.
	 */
	public int show_count;     	//记录banner展示的次数
	public int play_times;	//后台设置的最大循环次数

	public BannerModel() {

	}

	public BannerModel(JSONObject object) {
		try {
			this.id = EcoStringUtils.optLong(object, "id");
			// name is read from the image key, not from a name key.
			this.name = object.optString("image");
			this.sub_name = object.optString("sub_name");
			this.picture_url = object.optString("picture_url");
			this.picture_type = object.optString("picture_type");
			this.link_type = object.optInt("link_type");
			this.link_value = object.optString("link_value");
			this.redirect_type = object.optInt("redirect_type");
			this.redirect_url = object.optString("redirect_url");
			this.shop_type = object.optInt("shop_type");
			this.play_times = object.optInt("play_times");
			// A missing, zero or negative play_times becomes 1. For example, -3, or an absent key
			// that optInt turns into 0, ends as 1, so the limit is at least 1 after JSON parsing.
			if (play_times <= 0){
				play_times = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof BannerModel) {
			BannerModel bannerModel = (BannerModel) o;
			// Equality uses id alone, and so does hashCode.
			return this.id == bannerModel.id;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int the same way Long.hashCode does, so equal ids always
		// give equal hashes.
		return (int) (id ^ (id >>> 32));
	}


}
