/*
 * Holds one sale product read from a JSON object: identity, picture, time window, prices, stock,
 * promotion and redirect data. Each field comes from the key of the same name. promotion_text_arr
 * is filled only when that key exists. brand_area_tag and update_msg are never read here;
 * TodaySaleModel sets them on the first product in each group whose promotion_type is not 4.
 * isVisible changes only through its setter.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每天特企商品模型
 * 
 */
public class TodaySaleItemModel implements Serializable{
	/** 商品名称 */
	public String name;
	
	/** 主键 */
	public int id;
	
	/** 品牌id */
	public int brand_id;
	
	/** 商品ID */
	public String item_id;
	
	/** 图片url */
	public String picture;
	
	/** 品牌活动id */
	public int brand_area_id;
	
	/** 活动开始时间 */
	public String start_at;
	
	/** 活动结束时间 */
	public String end_at;
	
	/** 入口跳转类型 */
	public int redirect_type;
	
	/** 商品icon */
	public int tag_icon;
	
	/** 优惠ids */
	public String promotion_ids;
	
	/** 优惠券用券的价格,只有item_shop_type为4,5,6时才有 */
	public String promotion_custom;
	
	/** 积分数量 */
	public int coin_amount;
	
	/** 最细购入价 */
	public double purchase_price;
	
	/** 库存数动态
	以其他两个端查到以下数为准，苏宁团购端为200 */
	public int stock=0;
	
	/** 最近 */
	public String updated_at;
	
	/** 已卖出数量对应着前端的卖出数量/xx数量，该数为虚拟的 */
	public int order_count;
	
	/** 1--苏宁,2--淘宝,3--京东 */
	public int shop_type;
	
	/** 2--苏宁美妈，3--天天特惠，4-淘宝优惠券自建，5-淘宝优惠券精选 */
	public int item_shop_type;
	
	/** 详情页底部按钮文案，如“立即购买” */
	public String purchase_btn;
	
	/** 商品原价（前） */
	public String original_price;
	
	/** vip价相关 */
	public String vip_price;
	
	/** 优惠类型 0:无优惠(显示橙色按钮) 1:立减（显示绿色按钮） 2:优惠券积分（显示红色按钮） 3:购物返积分 4:明日预告 5:最后一件订货中 6:积分兑换商品 */
	public int promotion_type;
	
	/** 是否新品 */
	public int is_new;
	/** 商品标签显示文字 */
	public String sttag_text;
	/** 商品标签类型 */
	public int sttag_type;

	/** 是否已收藏 1是 0否 */
	public int is_liked;
	
	/** 跳转链接 */
	public String redirect_url;
	
	/**
	 * Read from "down_count"; nothing else in this class uses it.
	 */
	public int down_count;
	
	/** 定时器类型 1 分钟 2 秒 */
    public int timer_type;
    
    /** 领券活动时，倒计时后返回结束的提示语（预告--->正在抢购）等 */
    public String item_count_msg;
    
    /**
     * Assigned by TodaySaleModel, not from this product's JSON. It stays null on every product
     * except the first one in its group whose promotion_type is not 4.
     */
    public String brand_area_tag;
    
    /** 活动id */
	public int activity_id = 0;
    
    /**
     * Assigned together with brand_area_tag by TodaySaleModel, so the two are either both set or
     * both null.
     */
    public String update_msg;
    /**
     * Null when the key is absent. When present, it holds the strings in array order; if the value
     * is not a readable array, it is left empty.
     */
    public List<String> promotion_text_arr;
    /** 实际用于跳转的活动ID */
	public int redirect_brand_area_id;

	public TodaySaleItemModel(JSONObject jsonObject) {
		try {
			name = StringUtil.getStringSafe(jsonObject, "name");
			id = StringUtil.getIntSafe(jsonObject, "id");
			brand_id=StringUtil.getIntSafe(jsonObject, "brand_id");
			item_id = StringUtil.getStringSafe(jsonObject, "item_id");
			picture = StringUtil.getStringSafe(jsonObject, "picture");
			brand_area_id =  StringUtil.getIntSafe(jsonObject, "brand_area_id");
			start_at = StringUtil.getStringSafe(jsonObject, "start_at");
			end_at = StringUtil.getStringSafe(jsonObject, "end_at");
			redirect_type =  StringUtil.getIntSafe(jsonObject, "redirect_type");
			tag_icon =  StringUtil.getIntSafe(jsonObject, "tag_icon");
			promotion_ids = StringUtil.getStringSafe(jsonObject, "promotion_ids");
			coin_amount =  StringUtil.getIntSafe(jsonObject, "coin_amount");
			purchase_price =  StringUtil.getDoubleSafe(jsonObject, "purchase_price");
			// The JSON value replaces the initial 0, unless an earlier read threw and ended the
			// constructor.
			stock = StringUtil.getIntSafe(jsonObject, "stock");
			updated_at = StringUtil.getStringSafe(jsonObject, "updated_at");
			order_count = StringUtil.getIntSafe(jsonObject, "order_count");
			promotion_custom = StringUtil.getStringSafe(jsonObject, "promotion_custom");
			shop_type =  StringUtil.getIntSafe(jsonObject, "shop_type");
			item_shop_type =  StringUtil.getIntSafe(jsonObject, "item_shop_type");
			purchase_btn = StringUtil.getStringSafe(jsonObject, "purchase_btn");
			original_price = StringUtil.getStringSafe(jsonObject, "original_price");
			vip_price = StringUtil.getStringSafe(jsonObject, "vip_price");
			promotion_type =  StringUtil.getIntSafe(jsonObject, "promotion_type");
			is_new =  StringUtil.getIntSafe(jsonObject, "is_new");
			sttag_text = StringUtil.getStringSafe(jsonObject, "sttag_text");
			sttag_type =  StringUtil.getIntSafe(jsonObject, "sttag_type");
			is_liked =  StringUtil.getIntSafe(jsonObject, "is_liked");
			redirect_url = StringUtil.getStringSafe(jsonObject, "redirect_url");
			down_count = StringUtil.getIntSafe(jsonObject, "down_count");
			
			timer_type =  StringUtil.getIntSafe(jsonObject, "timer_type");
			item_count_msg = StringUtil.getStringSafe(jsonObject, "item_count_msg");
			activity_id = StringUtil.getIntSafe(jsonObject, "activity_id");
			redirect_brand_area_id = StringUtil.getIntSafe(jsonObject, "redirect_brand_area_id");

			if(jsonObject.has("promotion_text_arr")){
				promotion_text_arr = new ArrayList<String>();
				try {
					JSONArray jsonArray =  jsonObject.getJSONArray("promotion_text_arr");
					for(int i = 0;i < jsonArray.length();i++){
						String promotion_text=jsonArray.getString(i);
						promotion_text_arr.add(promotion_text);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 是否是最后一个(用于tab2显示红点) */
	public boolean isVisible;
	/**
	 * False by default, because the constructor never sets it.
	 */
	public boolean isVisible() {
		return isVisible;
	}
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
}
