/*
 * Parses one category from JSON: a title, a list style, a layer tab and its child items, each
 * built by TaeChildItemModel from the "items" array. Missing string fields become "" and missing
 * ints become 0, following org.json's opt methods.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeCategoryListModel implements Serializable {
    public String category_name;  // 左边栏目标题
    public int list_style;   //1纵向列表，2一维横向列表，3二维非标列表
    public String layer_tab;  // 分类id，用于扩展
    public List<TaeChildItemModel> items;

    public TaeCategoryListModel(JSONObject jsonObject) {
        // 左边栏目标题
        this.category_name = jsonObject.optString("category_name");
        // 1纵向列表，2一维横向列表，3二维非标列表
        this.list_style = jsonObject.optInt("list_style");
        // 分类id，用于扩展
        this.layer_tab = jsonObject.optString("layer_tab");
        // 子列表
        this.items = new ArrayList<TaeChildItemModel>();
        try {
            JSONArray itemsjsonArray = jsonObject.optJSONArray("items");
            if (itemsjsonArray != null) {
                for (int i = 0; i < itemsjsonArray.length(); i++) {
                    // A non-object element makes getJSONObject throw. The catch below then stops
                    // the loop, keeping only the children parsed before it.
                    JSONObject itemsjsonObject = itemsjsonArray.getJSONObject(i);
                    TaeChildItemModel taeChildModel = new TaeChildItemModel(itemsjsonObject);
                    items.add(taeChildModel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
