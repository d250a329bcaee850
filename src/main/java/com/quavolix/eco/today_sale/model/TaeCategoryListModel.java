/*
 * Builds a category section from JSON: its category_name, list_style and layer_tab, plus an items
 * array turned into TaeChildItemModel objects in order.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeCategoryListModel implements Serializable {
    public String category_name;
    public int list_style;
    public String layer_tab;
    public List<TaeChildItemModel> items;

    public TaeCategoryListModel(JSONObject json) {
        this.category_name = StringUtil.getJsonString(json, "category_name");
        this.list_style = StringUtil.getJsonInt(json, "list_style");
        this.layer_tab = StringUtil.getJsonString(json, "layer_tab");

        // items is created first, so it is never null after construction. The try catches every
        // Exception, including one thrown inside TaeChildItemModel. It prints the exception and
        // keeps the items added before the failure.
        this.items = new ArrayList<TaeChildItemModel>();
        try{
            JSONArray item_json = StringUtil.getJsonArray(json, "items");
            if(item_json != null){
                for(int i = 0; i < item_json.length(); i++){
                    JSONObject item = item_json.getJSONObject(i);
                    TaeChildItemModel model = new TaeChildItemModel(item);
                    items.add(model);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
