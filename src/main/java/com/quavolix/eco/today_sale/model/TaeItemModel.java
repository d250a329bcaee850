/*
 * Builds one special-offer brand area from a JSON object. Paging, timer, link and text fields are
 * read first. Then each element of "items" becomes a TaeChildItemModel that takes this area's
 * brand_area_id. The isShowZhuanxiang flag is derived from the first child and from brand_picture.
 * Any exception is printed, and the fields already read keep their values.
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
 * 天天特惠单品模型
 * 
 */
public class TaeItemModel implements Serializable{
	public int page;
	public String name;
	public int brand_area_id;
	public int timer_type;
	public String start_time;
	public String end_time;
	public String curr_time;
	public String layer_tab;
	public String pay_error_message;
	public int is_timer;
	public String brand_picture;
	public int next_brand_area_id;
	public int has_more;
	public int list_style;
	public String top_tag;
	public String description;
	public String toast;
	public int activity_id;
    
    /** 是否显示天天特惠专享 */
    public boolean isShowZhuanxiang = false;
    /** 链接类型（1-URL  2-ITEM ID  3-SHOP ID  4-分类  5-仅用于优选淘宝单品，都是淘宝单品）*/
    public String bp_link_type;		
	/** 链接值 */
	public String bp_link_value;
	/** 数据源 (1-苏宁  2-淘宝  3-京东)*/
	public int shop_type;
	/** 重定向类型 */
	public String bp_redirect_type;
	
	/**
	 * Null when the JSON has no "items" key. Empty when the key exists but its array cannot be
	 * read.
	 */
	public List<TaeChildItemModel> items;
	
	public TaeItemModel(JSONObject jsonObject) {
		try {
			page = StringUtil.getIntSafe(jsonObject, "page");
			name = StringUtil.getStringSafe(jsonObject, "name");
			brand_area_id = StringUtil.getIntSafe(jsonObject, "brand_area_id");
			
			timer_type = StringUtil.getIntSafe(jsonObject, "timer_type");		// 定时器类型，1表示分钟，2表示秒；倒计时文案会根据此值有相应显示调整
			start_time = StringUtil.getStringSafe(jsonObject, "start_time");
			end_time = StringUtil.getStringSafe(jsonObject, "end_time");
			
			curr_time = StringUtil.getStringSafe(jsonObject, "curr_time");
			layer_tab = StringUtil.getStringSafe(jsonObject, "layer_tab");
			pay_error_message = StringUtil.getStringSafe(jsonObject, "pay_error_message");
			is_timer = StringUtil.getIntSafe(jsonObject, "is_timer"); // 是否算倒计时的标识
			// brand_picture and brand_area_id must be assigned before the items loop below,
			// because the loop reads both of them.
			brand_picture = StringUtil.getStringSafe(jsonObject, "brand_picture");
			next_brand_area_id=StringUtil.getIntSafe(jsonObject, "next_brand_area_id");
			has_more = StringUtil.getIntSafe(jsonObject, "has_more");	// 此节点为1代表，有下一页
			list_style = StringUtil.getIntSafe(jsonObject, "list_style");
			
			bp_link_type = StringUtil.getStringSafe(jsonObject, "bp_link_type");
			bp_link_value = StringUtil.getStringSafe(jsonObject, "bp_link_value");
			bp_redirect_type = StringUtil.getStringSafe(jsonObject, "bp_redirect_type");
			shop_type = StringUtil.getIntSafe(jsonObject, "shop_type");
			top_tag = StringUtil.getStringSafe(jsonObject, "top_tag");
			description = StringUtil.getStringSafe(jsonObject, "description");
			toast = StringUtil.getStringSafe(jsonObject, "toast");
			activity_id =  StringUtil.getIntSafe(jsonObject, "activity_id");
			
			if(jsonObject.has("items")){
				items = new ArrayList<TaeChildItemModel>();
				try {
					JSONArray jsonArray =  jsonObject.getJSONArray("items");
					for(int i = 0;i < jsonArray.length();i++){
						JSONObject childJSONObject = jsonArray.getJSONObject(i);
						TaeChildItemModel selectSite = new TaeChildItemModel(childJSONObject);
						// Only the child at index 0 can turn the flag on. If items[0] has the tag
						// and brand_picture is empty, the flag becomes true. A tag on items[1]
						// alone leaves it false, and so does any non-empty brand_picture.
						if (i == 0 && selectSite.isHasZhuanxiangTag && StringUtil.isEmptyOrNull(this.brand_picture)) {
							isShowZhuanxiang = true;
						}
						
						// Each child gets this area's id, which replaces any brand_area_id the
						// child read for itself.
						selectSite.brand_area_id = brand_area_id;
						items.add(selectSite);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
