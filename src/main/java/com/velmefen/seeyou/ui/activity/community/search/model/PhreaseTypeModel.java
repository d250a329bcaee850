package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索短语分组里的一类短语：类型、名称与短语
 */
public class PhreaseTypeModel implements Serializable {

    public int type;
    public String name;
    public List<String> words = new ArrayList<>();

    /**
     * Missing keys leave the defaults (0, "" and an empty list).
     */
    public PhreaseTypeModel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        type = jsonObject.optInt("type");
        name = jsonObject.optString("name");
        JSONArray array = jsonObject.optJSONArray("words");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                words.add(array.optString(i));
            }
        }
    }
}
