package com.oblatia.ecobase.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The tips shown while a list refreshes: a picture and texts, from {"image_tips": [...],
 * "text_tips": [...]}.
 */
public class TaeTipsModel implements Serializable {

    private String imageTips;
    private final List<String> textTips = new ArrayList<>();

    public TaeTipsModel(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray images = json.optJSONArray("image_tips");
        if (images != null && images.length() > 0) {
            imageTips = images.optString(0);
        }
        JSONArray texts = json.optJSONArray("text_tips");
        if (texts != null) {
            for (int i = 0; i < texts.length(); i++) {
                textTips.add(texts.optString(i));
            }
        }
    }

    /** One of the texts, picked at random, or "" when there are none. */
    public String getRefreshingLabel() {
        if (textTips.isEmpty()) {
            return "";
        }
        return textTips.get(new Random().nextInt(textTips.size()));
    }

    public String getImage_tips() {
        return imageTips;
    }
}
