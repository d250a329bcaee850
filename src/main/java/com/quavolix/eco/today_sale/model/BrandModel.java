/*
 * Builds a brand group from JSON: its id, name, type, platform and min_version, plus a list of
 * BrandItemModel created from the list array in order. While building, it sets isShowShangxin on
 * the first item and copies the group name into that item's shangxinName, so the name shows once
 * at the head of the items. Later items get false and "".
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandModel implements Serializable {
    public int id;
    public String name;
    public int type;
    public String platform;
    public String min_version;
    public List<BrandItemModel> list;

    public BrandModel(JSONObject json) {
        this.id = StringUtil.getJsonInt(json, "id");
        this.name = StringUtil.getJsonString(json, "name");
        this.type = StringUtil.getJsonInt(json, "type");
        this.platform = StringUtil.getJsonString(json, "platform");
        this.min_version = StringUtil.getJsonString(json, "min_version");
        // The list is created before parsing, so it is empty rather than null when the array is
        // absent. If a JSONException stops the loop, the items added before it remain.
        this.list = new ArrayList<BrandItemModel>();
        // Only JSONException is caught here. Any other exception, such as one from
        // BrandItemModel's constructor, propagates out of this constructor.
        try {
            JSONArray items = StringUtil.getJsonArray(json, "list");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemObj = items.getJSONObject(i);
                    BrandItemModel item = new BrandItemModel(itemObj);
                    // For a three-element list, index 0 gets true and the group name, and indexes
                    // 1 and 2 get false and "".
                    if (i == 0) {
                        item.isShowShangxin = true;
                        item.shangxinName = this.name;
                    } else {
                        item.isShowShangxin = false;
                        item.shangxinName = "";
                    }
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
