/*
 * Holds one sale-area notice and fills it from a JSON object: content, picture, link, platform and
 * version range, time window and redirect. The no-arg constructor leaves every field at its Java
 * default, including a null list. The JSON constructor copies each key with org.json opt getters,
 * so missing keys become 0 or an empty string. The string list is created only when the JSON has a
 * list key.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌专区通知
 */

public class TodaySaleNotifyModel implements Serializable {
    /**
     * 通知id
     */
    public long id;
    /**
     * 通知类型
     */
    public int type;
    public String name;
    /**
     * 显示时间
     */
    public int show_time;
    public int position;
    public String picture;
    public String content;
    /**
     * 跳转类型
     */
    public int link_type;
    /**
     * 跳转地址
     */
    public String link_value;
    public String platform;
    /**
     * 最小可用版本
     */
    public String min_version;
    /**
     * 最大可用版本
     */
    public String max_version;
    /**
     * 公告开始时间
     */
    public String start_at;
    /**
     * 公告结束时间
     */
    public String end_at;
    /**
     * 店铺类型
     */
    public int shop_type;
    /**
     * 大促提醒标签
     */
    public int redirect_type;
    /**
     * 跳转上下文：
     * 根据运营配置的特殊数据结构 ;
     * redirect_type=-10=自定义url，这里放的就是自定义跳转url
     * redirect_type=43: 这里放的是专区ID
     */
    public String redirect_url;

    public List<String> list;

    public TodaySaleNotifyModel() {
    }

    /**
     * One outer try wraps the whole parse. A null jo throws on the first call and leaves all
     * fields at their defaults. A failure partway keeps the fields already read.
     */
    public TodaySaleNotifyModel(JSONObject jo) {
        try {
            id = EcoStringUtils.optLong(jo, "id");
            type = jo.optInt("type");
            name = jo.optString("name");
            // The field show_time is filled from the key show_times, with a trailing s, so the
            // field name and the key name differ.
            show_time = jo.optInt("show_times");
            position = jo.optInt("position");
            picture = jo.optString("picture");
            content = jo.optString("content");
            link_type = jo.optInt("link_type");
            link_value = jo.optString("link_value");
            platform = jo.optString("platform");
            min_version = jo.optString("min_version");
            max_version = jo.optString("max_version");
            start_at = jo.optString("start_at");
            end_at = jo.optString("end_at");
            shop_type = jo.optInt("shop_type");
            redirect_type = jo.optInt("redirect_type");
            redirect_url = jo.optString("redirect_url");
            // list stays null without the key. With the key, an empty list is created before
            // reading, so a non-array value leaves an empty list after the inner catch prints the
            // error.
            if (jo.has("list")) {
                list = new ArrayList<>();
                try {
                    JSONArray jsonArray = jo.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String photourl = jsonArray.getString(i);
                        list.add(photourl);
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
