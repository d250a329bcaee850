/*
 * Parses one feedback-list response. It reads the qq and telephone strings, the "data" entries as
 * FeedBackModel and the "ftags" entries as FeedBackTagsModel, keeping array order. Every exception
 * is caught and printed, so a bad entry stops parsing and the lists keep what was read before it.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackAllModel implements Serializable {
    static final long serialVersionUID = 66931234560L;
    public String strQQ;
    /**
     * Both lists start empty, so they are non-null even when a key is missing or parsing fails.
     */
    public List<FeedBackModel> feedBackModels = new ArrayList<>();
    public List<FeedBackTagsModel> feedBackTagsModels = new ArrayList<>();
    public String strTelephone;

    public FeedBackAllModel(JSONObject jSONObject, Context context) {
        try {
            this.strQQ = jSONObject.optString("qq");
            this.strTelephone = jSONObject.optString("telephone");
            JSONArray optJSONArray;
            int i;
            if (jSONObject.has("data")) {
                // If "data" is present but not an array, optJSONArray gives null. The resulting
                // exception also skips the "ftags" part.
                optJSONArray = jSONObject.optJSONArray("data");
                i = 0;

                for(int length = optJSONArray.length(); i < length; ++i) {
                    FeedBackModel model = new FeedBackModel(optJSONArray.getJSONObject(i));
                    this.feedBackModels.add(model);
                }
            }

            if (jSONObject.has("ftags")) {
                optJSONArray = jSONObject.optJSONArray("ftags");
                i = 0;

                for(int length = optJSONArray.length(); i < length; ++i) {
                    FeedBackTagsModel tagsModel = new FeedBackTagsModel(optJSONArray.getJSONObject(i));
                    this.feedBackTagsModels.add(tagsModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
