package com.oblatia.ecomain.model;

import com.quavolix.ecoucoin.model.BrandItemModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日特卖活动 (tae_activity_list): the activity's name and tabs and its brands; code and message
 * tell an error of the server.
 */
public class TaeHuodongModel implements Serializable {

    public int code;
    public String code_error_message;
    public String name;
    public String layer_tab;
    public List<BrandItemModel> list;

    /** Reads the model from its JSON text (an empty model when the text can't be read). */
    public TaeHuodongModel(String jsonText) {
        this(parse(jsonText));
    }

    private static JSONObject parse(String jsonText) {
        try {
            return new JSONObject(jsonText == null ? "{}" : jsonText);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public TaeHuodongModel(JSONObject json) {
        try {
            code = json.optInt("code");
            code_error_message = json.optString("message");
            name = json.optString("name");
            layer_tab = json.optString("layer_tab");
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(new BrandItemModel(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
