/*
 * Reply model filled from a JSON object: id, content, an optional single image, author name, floor
 * number and update date. A null object returns at once, leaving every field at its default and
 * the image list empty.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EliteReviewReplyModel {
    public int id;
    public String content;
    public String image;
    public String user_screen_name;
    public String floor_no;
    public String updated_date;
    public List<String> listImageUrl = new ArrayList<String>();
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean bLoadImageSuccess = false;

    public EliteReviewReplyModel(JSONObject jObj) {
        super();
        if (jObj == null) {
            return;
        }
        this.id = StringUtils.getJsonInt(jObj, "id");
        this.content = StringUtils.getJsonString(jObj, "content");
        this.image = StringUtils.getJsonString(jObj, "image");

        // The image is added only when StringUtils.isNull(image) returns false, so the list holds zero
        // or one URL.
        if (!StringUtils.isNull(image)) {
            listImageUrl.add(image);
        }

        this.user_screen_name = StringUtils.getJsonString(jObj, "user_screen_name");
        this.floor_no = StringUtils.getJsonString(jObj, "floor_no");
        this.updated_date = StringUtils.getJsonString(jObj, "updated_date");
    }

    @Override
    public String toString() {
        // Leaves out listImageUrl and bLoadImageSuccess.
        return "EliteReviewReplyModel{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", user_screen_name='" + user_screen_name + '\'' +
                ", floor_no='" + floor_no + '\'' +
                ", updated_date='" + updated_date + '\'' +
                '}';
    }
}
