/*
 * Parses the four home-page sections (categories, banners, shop windows and brands) into four
 * lists, one model per array element. One constructor parses a raw string first. The other takes
 * an already parsed object and also logs the banner and brand counts. The lists are created when
 * declared, so they are never null, and a missing key leaves its list empty.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天天特惠首页model
 * 
 */
public class TodaySaleHomePageModel implements Serializable{
	
	/** 分类model */
	public List<CategoryModel> categoryList = new ArrayList<CategoryModel>();
	
	/** banner model */
	public List<BannerModel> bannerList = new ArrayList<BannerModel>();
	
	/** 橱窗model */
	public List<ShopWindowModel> shopWindowList = new ArrayList<ShopWindowModel>();
	
	/** 品牌model */
	public List<BrandModel> brandList = new ArrayList<BrandModel>();
	
	/**
	 * Input that is not valid JSON throws at this parse, so all four lists stay empty.
	 */
	public TodaySaleHomePageModel(String buffer) {
		try {
			JSONObject jsonObject =  new JSONObject(buffer);
			
			// Sections are read in a fixed order: category_list, banner, shopwindow, brand_list. A
			// JSONException in banner, for example, leaves categories filled while shop windows
			// and brands stay empty.
			JSONArray categoryJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "category_list");
			if(categoryJSONArray != null){
				for(int i = 0;i < categoryJSONArray.length();i++){
					JSONObject childJSONObject = categoryJSONArray.getJSONObject(i);
					CategoryModel categoryModel = new CategoryModel(childJSONObject);
					categoryList.add(categoryModel);
				}
			}
			
			JSONArray bannerJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "banner");
			if(bannerJSONArray != null){
				for(int i = 0;i < bannerJSONArray.length();i++){
					JSONObject childJSONObject = bannerJSONArray.getJSONObject(i);
					BannerModel categoryModel = new BannerModel(childJSONObject);
					bannerList.add(categoryModel);
				}
			}
			
			JSONArray shopWindowJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "shopwindow");
			if(shopWindowJSONArray != null){
				for(int i = 0;i < shopWindowJSONArray.length();i++){
					JSONObject childJSONObject = shopWindowJSONArray.getJSONObject(i);
					ShopWindowModel model = new ShopWindowModel(childJSONObject);
					shopWindowList.add(model);
				}
			}
			LogUtils.d("TodaySaleFragment", "shopWindowList list size:"+shopWindowList.size());
			
			JSONArray brandJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "brand_list");
			if(brandJSONArray != null){
				for(int i = 0;i < brandJSONArray.length();i++){
					JSONObject childJSONObject = brandJSONArray.getJSONObject(i);
					BrandModel model = new BrandModel(childJSONObject);
					brandList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * TodaySaleModel passes its whole response object here, so these section keys sit at the top
	 * level of that response.
	 */
	public TodaySaleHomePageModel(JSONObject jsonObject) {
		try {
			JSONArray categoryJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "category_list");
			if(categoryJSONArray != null){
				for(int i = 0;i < categoryJSONArray.length();i++){
					JSONObject childJSONObject = categoryJSONArray.getJSONObject(i);
					CategoryModel categoryModel = new CategoryModel(childJSONObject);
					categoryList.add(categoryModel);
				}
			}
			
			JSONArray bannerJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "banner");
			if(bannerJSONArray != null){
				for(int i = 0;i < bannerJSONArray.length();i++){
					JSONObject childJSONObject = bannerJSONArray.getJSONObject(i);
					BannerModel categoryModel = new BannerModel(childJSONObject);
					bannerList.add(categoryModel);
				}
			}
			LogUtils.d("TodaySaleFragment", "bannerList list size:"+bannerList.size());
			
			JSONArray shopWindowJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "shopwindow");
			if(shopWindowJSONArray != null){
				for(int i = 0;i < shopWindowJSONArray.length();i++){
					JSONObject childJSONObject = shopWindowJSONArray.getJSONObject(i);
					ShopWindowModel model = new ShopWindowModel(childJSONObject);
					shopWindowList.add(model);
				}
			}
			LogUtils.d("TodaySaleFragment", "shopWindowList list size:"+shopWindowList.size());
			
			JSONArray brandJSONArray =  StringUtil.getJSONArraySafe(jsonObject, "brand_list");
			if(brandJSONArray != null){
				for(int i = 0;i < brandJSONArray.length();i++){
					JSONObject childJSONObject = brandJSONArray.getJSONObject(i);
					BrandModel model = new BrandModel(childJSONObject);
					brandList.add(model);
				}
			}
			// A JSONException stops parsing at the failing element, keeping the elements added
			// before it.
			LogUtils.d("TodaySaleFragment", "brandList list size:"+brandList.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
