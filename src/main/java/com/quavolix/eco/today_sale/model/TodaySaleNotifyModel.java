/*
 * Holds one notice read from a JSON object: id, type, display position and count, text, picture,
 * platform and version range, time window, link and redirect data, plus an optional string list.
 * Each field comes from its same-named key, except show_time, which reads "show_times". An
 * exception stops the reads and leaves later fields at their defaults.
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
 * 每天特企商品的消息推送
 * 
 */
public class TodaySaleNotifyModel implements Serializable {
    /** 活动id */
    public int activity_id = 0;
    /** 主键,用于标记是否查看过 */
    public int id;

    /** 类型 */
    public int type;

    /** 标题 */
    public String name;

    /** 文案 */
    public String content;

    /** 展示次数 */
    public int show_time;

    /** 显示位置 1---悬浮框, 2---红点, 3---倒计时,mark */
    public int position;
    // 开始时间

    public String start_at;
    // 结束时间

    public String end_at;

    /** 展示平台 */
    public String platform;

    /** 最小版本编码 */
    public String min_version;

    /** 最大版本编码 */
    public String max_version;

    /** 跳转连接 */
    public String link_value;

    /** 链接跳转类型 1--URL.2-ITEM ID.3--SHOP ID */
    public int link_type;

    /** 消息展示图片 */
    public String picture;

    /** shop_type:1苏宁,2淘宝,3京东 */
    public int shop_type;

    /** 重定向类型 */
    public int redirect_type;

    /** 重定向类型url */
    public String redirect_url;

    /**
     * 列表
     */
    public List<String> list;

    public TodaySaleNotifyModel(JSONObject jsonObject) {
        try {
            id = StringUtil.getIntSafe(jsonObject, "id");
            type = StringUtil.getIntSafe(jsonObject, "type");
            name = StringUtil.getStringSafe(jsonObject, "name");
            // The key is plural "show_times" while the field is singular, so renaming either one
            // breaks the mapping.
            show_time = StringUtil.getIntSafe(jsonObject, "show_times");
            position = StringUtil.getIntSafe(jsonObject, "position");
            picture = StringUtil.getStringSafe(jsonObject, "picture");
            content = StringUtil.getStringSafe(jsonObject, "content");
            link_type = StringUtil.getIntSafe(jsonObject, "link_type");
            link_value = StringUtil.getStringSafe(jsonObject, "link_value");
            platform = StringUtil.getStringSafe(jsonObject, "platform");
            min_version = StringUtil.getStringSafe(jsonObject, "min_version");
            max_version = StringUtil.getStringSafe(jsonObject, "max_version");
            start_at = StringUtil.getStringSafe(jsonObject, "start_at");
            end_at = StringUtil.getStringSafe(jsonObject, "end_at");
            shop_type = StringUtil.getIntSafe(jsonObject, "shop_type");
            redirect_type = StringUtil.getIntSafe(jsonObject, "redirect_type");
            redirect_url = StringUtil.getStringSafe(jsonObject, "redirect_url");
            activity_id = StringUtil.getIntSafe(jsonObject, "activity_id");
            // list stays null when the key is absent. It is empty when the value cannot be read as
            // an array, and otherwise holds the elements in order.
            if (jsonObject.has("list")) {
                list = new ArrayList<String>();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String jsonObject2 = jsonArray.getString(i);
                        list.add(jsonObject2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field at its default: ints are 0 (activity_id is 0 by its initializer), and
     * strings and list are null.
     */
    public TodaySaleNotifyModel() {
        super();
    }
}
