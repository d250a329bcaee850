/*
 * Parses today's-sale home page data into three lists: categories, banners and brands, each
 * element built by its own model class. One constructor parses a JSON string and reads banners
 * from "banner". The other takes a JSONObject, reads banners from "banner_list" and logs the list
 * sizes. Both create the lists first, so callers always get non-null lists.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.sdk.core.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySaleHomePageModel implements Serializable {
    public List<CategoryModel> categoryList;  // 按钮列表
    public List<BannerModel> bannerList; // 轮播列表
    public List<BrandModel> brandList; // 品牌列表

    /**
     * Invalid JSON text makes the JSONObject constructor throw. The catch then leaves all three
     * lists empty.
     */
    public TodaySaleHomePageModel(String json) {
        categoryList = new ArrayList<CategoryModel>();
        bannerList = new ArrayList<BannerModel>();
        brandList = new ArrayList<BrandModel>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("category_list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element throws JSONException and ends parsing entirely, so
                    // later elements and the following arrays are not read.
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    CategoryModel model = new CategoryModel(jsonObj);
                    categoryList.add(model);
                }
            }

            // This constructor reads banners from the "banner" key, not "banner_list" as the
            // JSONObject constructor does.
            JSONArray jsonArray2 = jsonObject.optJSONArray("banner");
            if (jsonArray2 != null) {
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObj = jsonArray2.getJSONObject(i);
                    BannerModel model = new BannerModel(jsonObj);
                    bannerList.add(model);
                }
            }

            JSONArray jsonArray3 = jsonObject.optJSONArray("brand_list");
            if (jsonArray3 != null) {
                for (int i = 0; i < jsonArray3.length(); i++) {
                    JSONObject jsonObj = jsonArray3.getJSONObject(i);
                    BrandModel model = new BrandModel(jsonObj);
                    brandList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as the string constructor except for the banner key and the size logging, with
     * the same early stop when an element is not an object.
     */
    public TodaySaleHomePageModel(JSONObject jsonObject) {
        categoryList = new ArrayList<CategoryModel>();
        bannerList = new ArrayList<BannerModel>();
        brandList = new ArrayList<BrandModel>();

        try {
            JSONArray jsonArray = jsonObject.optJSONArray("category_list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    CategoryModel model = new CategoryModel(jsonObj);
                    categoryList.add(model);
                }
            }

            // Reads "banner_list", so a payload that only has "banner" yields an empty banner list
            // here.
            JSONArray jsonArray2 = jsonObject.optJSONArray("banner_list");
            if (jsonArray2 != null) {
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObj = jsonArray2.getJSONObject(i);
                    BannerModel model = new BannerModel(jsonObj);
                    bannerList.add(model);
                }
            }
            // Logs the parsed banner count under the "TodaySaleFragment" tag.
            LogUtils.i("TodaySaleFragment", "bannerList list size:" + bannerList.size());

            JSONArray jsonArray3 = jsonObject.optJSONArray("brand_list");
            if (jsonArray3 != null) {
                for (int i = 0; i < jsonArray3.length(); i++) {
                    JSONObject jsonObj = jsonArray3.getJSONObject(i);
                    BrandModel model = new BrandModel(jsonObj);
                    brandList.add(model);
                }
            }
            // Logged only when every array parsed without an exception.
            LogUtils.i("TodaySaleFragment", "brandList list size:" + brandList.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
