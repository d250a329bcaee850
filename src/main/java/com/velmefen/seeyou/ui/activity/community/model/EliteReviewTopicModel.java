/*
 * Topic model parsed from a JSON object with strict getters. Each image URL is paired with a
 * load-success flag at the same index. Any JSONException, such as a missing key, stops parsing at
 * that point: earlier fields keep their parsed values, later ones keep defaults, and any images
 * already added stay.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EliteReviewTopicModel {
    public int id;
    public int tag_id;
    public int forum_id;
    public String forum_name;
    public String title;
    public String content;
    public List<String> images = new ArrayList<String>();
    /**
     * Parallel to images: same length, one false entry added per image.
     */
    public List<Boolean> listLoadSuccess = new ArrayList<Boolean>();
    public List<EliteReviewReplyModel> listReply = new ArrayList<EliteReviewReplyModel>();

    /**
     * Leaves every field at its default, with all three lists empty.
     */
    public EliteReviewTopicModel() {
    }

    public EliteReviewTopicModel(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        try {
            this.id = jObj.getInt("id");
            this.tag_id = jObj.getInt("tag_id");
            this.forum_id = jObj.getInt("forum_id");
            this.forum_name = jObj.getString("forum_name");
            this.title = jObj.getString("title");
            this.content = jObj.getString("content");
            // getJSONArray throws when the key is missing, which leaves both lists empty.
            JSONArray jarray = jObj.getJSONArray("images");
            if (jarray != null) {
                for (int i = 0; i < jarray.length(); i++) {
                    String image = jarray.getString(i);
                    images.add(image);
                    // Added right after each image so the two lists stay index-aligned.
                    listLoadSuccess.add(false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "EliteReviewTopicModel{" +
                "id=" + id +
                ", tag_id=" + tag_id +
                ", forum_id=" + forum_id +
                ", forum_name='" + forum_name + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", images=" + images.toString() +
                '}';
    }
}
