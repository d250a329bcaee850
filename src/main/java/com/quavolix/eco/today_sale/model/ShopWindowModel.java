/*
 * Builds a shop window block from JSON: its style and the activity_list array, with each element
 * turned into a ShopWindowActivityModel in array order. postionId is not read from JSON and stays
 * 0 until a caller sets it.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopWindowModel implements Serializable {
    public int style;
    public List<ShopWindowActivityModel> activity_list;
    public int postionId;

    public ShopWindowModel(JSONObject json) {
        this.style = StringUtil.getJsonInt(json, "style");
        // The list is created before parsing, so it is empty rather than null when the array is
        // missing. If a JSONException is thrown midway, the activities parsed so far remain in the
        // list.
        activity_list = new ArrayList<ShopWindowActivityModel>();
        try {
            JSONArray items = StringUtil.getJsonArray(json, "activity_list");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemObj = items.getJSONObject(i);
                    ShopWindowActivityModel attenModel = new ShopWindowActivityModel(itemObj);
                    activity_list.add(attenModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
