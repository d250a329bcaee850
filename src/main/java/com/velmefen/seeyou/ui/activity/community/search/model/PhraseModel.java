/*
 * Builds a named group of search phrases from a JSON object: "word" becomes the group name, and
 * each element of the "body" array becomes a PhreaseTypeModel in array order.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索短语数据分组model
 */
public class PhraseModel implements Serializable {

    /**
     * 分组名称
     */
    public String word;

    /**
     * 分组内短语
     */
    public List<PhreaseTypeModel> body = new ArrayList<>();

    public PhraseModel(JSONObject jsonObject) {
        this.word = jsonObject.optString("word");

        JSONArray jsonArray = null;
        // getJSONArray throws when "body" is missing or is not an array. The catch then leaves
        // body as the empty list from the field initializer, so body is not null after
        // construction. If an element fails partway, the elements added before it are kept.
        try {
            jsonArray = jsonObject.getJSONArray("body");
            if (jsonArray != null && jsonArray.length() > 0) {
                this.body = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    PhreaseTypeModel phreaseTypeModel = new PhreaseTypeModel(jsonArray.getJSONObject(i));
                    this.body.add(phreaseTypeModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
