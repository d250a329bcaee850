/*
 * Brand group parsed from JSON that holds its BrandItemModel entries. While parsing, it marks only
 * the first item to show the group name.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandModel implements Serializable {

    public long id;
    public String name;   //品牌名称
    public int type; //样式类型,1-左右方图，2-上下方图(成对出现)，3-上下方图+ 上方图,4-上下方图+下方图,5-上下方图+2个下方图
    public List<BrandItemModel> list;
    public String platform; //平台
    public String min_version; // 最小的app版本号

    public BrandModel(JSONObject object) {
        this.id = EcoStringUtils.optLong(object, "id");
        this.name = object.optString("name");
        this.type = object.optInt("type");
        this.platform = object.optString("platform");
        this.min_version = object.optString("min_version");
        // Always a list, empty when the list key is missing.
        list = new ArrayList<BrandItemModel>();
        try {
            JSONArray jsonArray = object.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws on a non-object element. The catch then stops the loop
                    // and keeps the items parsed before it.
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    BrandItemModel brand = new BrandItemModel(itemObj);
                    // Only index 0 carries the group name: a list of three items gives
                    // isShowShangxin values of true, false, false.
                    if(i == 0){
                        //第一行 显示品牌名称
                        brand.isShowShangxin = true;
                        brand.shangxinName = name;
                    }else{
                        brand.isShowShangxin = false;
                        brand.shangxinName = "";
                    }
                    list.add(brand);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
