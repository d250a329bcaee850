/*
 * Parses the full today-sale response: top-level tab, header and toast fields, the home-page
 * sections through TodaySaleHomePageModel, a flat product list, and notices. Products arrive in
 * groups. Each element of "item_list" holds its own nested "item_list", and all nested products
 * are appended in order to one list. Each group's brand_area_tag and update_msg go onto its first
 * product whose promotion_type is not 4.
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
public class TodaySaleModel implements Serializable{
	/**
	 * Built from the same response object, so category_list, banner, shopwindow and brand_list are
	 * read from its top level.
	 */
	public TodaySaleHomePageModel bean;
	/**
	 * Created when declared, so it is empty rather than null when the response has no products.
	 */
	public List<TodaySaleItemModel> item_list=new ArrayList<TodaySaleItemModel>();
	public List<TodaySaleNotifyModel> notify_list=new ArrayList<TodaySaleNotifyModel>();
	public int list_style;
	public String tab1_title;
    public String cart_url;
    public String tab2_title;
    public int redirect_cart;
    public int display_tab2_dot;
    public int cur_tab;
    public String footer_picture;
    public String next_update_msg;
    public String head_title;
    public String menu_name;
    
    public String top_right_corner_uri;
    public String top_right_corner_icon;
	
	public String layer_tab;
	/** 接口响应时间 */
	public String timestamp;
	
//	=============== 跳转提示用 ======================
	public String toast;
	/** 历史记录描述 */
	public String history_descript;
	
	public TodaySaleModel(JSONObject jsonObject) {
		try {
			list_style = StringUtil.getIntSafe(jsonObject, "list_style");
			tab1_title = StringUtil.getStringSafe(jsonObject, "tab1_title");
			cart_url = StringUtil.getStringSafe(jsonObject, "cart_url");
			tab2_title = StringUtil.getStringSafe(jsonObject, "tab2_title");
			redirect_cart =  StringUtil.getIntSafe(jsonObject, "redirect_cart");
			display_tab2_dot =  StringUtil.getIntSafe(jsonObject, "display_tab2_dot");
			cur_tab =  StringUtil.getIntSafe(jsonObject, "cur_tab");
			
			footer_picture = StringUtil.getStringSafe(jsonObject, "footer_picture");
			next_update_msg = StringUtil.getStringSafe(jsonObject, "next_update_msg");
			head_title = StringUtil.getStringSafe(jsonObject, "head_title");
			menu_name = StringUtil.getStringSafe(jsonObject, "menu_name");
			layer_tab = StringUtil.getStringSafe(jsonObject, "layer_tab");
			timestamp = StringUtil.getStringSafe(jsonObject, "timestamp");
			toast = StringUtil.getStringSafe(jsonObject, "toast");
			history_descript = StringUtil.getStringSafe(jsonObject, "history_descript");
			top_right_corner_uri = StringUtil.getStringSafe(jsonObject, "top_right_corner_uri");
			top_right_corner_icon = StringUtil.getStringSafe(jsonObject, "top_right_corner_icon");
			
			bean = new TodaySaleHomePageModel(jsonObject);
			
			if(jsonObject.has("item_list")){
				try {
					JSONArray jsonArray =  jsonObject.getJSONArray("item_list");
					for(int i = 0;i < jsonArray.length();i++){
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						// A group without a nested "item_list" adds no products, and its tag and
						// message are dropped.
						JSONArray productItmeListJa =  StringUtil.getJSONArraySafe(jsonObject2, "item_list");
						String brand_area_tag=StringUtil.getStringSafe(jsonObject2, "brand_area_tag");
						String update_msg=StringUtil.getStringSafe(jsonObject2, "update_msg");
						boolean hasTag=false;
						if(productItmeListJa!=null){
							for(int j = 0;j < productItmeListJa.length();j++){
								JSONObject childJSONObject = productItmeListJa.getJSONObject(j);
								TodaySaleItemModel selectSite = new TodaySaleItemModel(childJSONObject);
								// For example, a group with promotion types [4, 1, 2] puts its tag
								// and message on the second product. A group whose products are
								// all type 4 tags none of them, but all of them still join
								// item_list.
								if(selectSite.promotion_type!=4 && !hasTag){
									hasTag=true;
									selectSite.brand_area_tag=brand_area_tag;
									selectSite.update_msg=update_msg;
								}
								item_list.add(selectSite);
							}
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONArray notifyJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "notify_list");
			if(notifyJSONArray != null){
				for(int i = 0;i < notifyJSONArray.length();i++){
					JSONObject childJSONObject = notifyJSONArray.getJSONObject(i);
					TodaySaleNotifyModel selectSite = new TodaySaleNotifyModel(childJSONObject);
					notify_list.add(selectSite);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
