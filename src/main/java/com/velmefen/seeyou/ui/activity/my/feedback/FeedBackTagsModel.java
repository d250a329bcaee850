/*
 * Holds one feedback category parsed from JSON. Missing keys leave id at 0 and name and tips
 * empty, and indexOfTag finds entries by id.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import java.io.Serializable;

import org.json.JSONObject;

public class FeedBackTagsModel implements Serializable {
    static final long serialVersionUID = 669396325870L;
    //    id	Int	类型Id
    //    name	String	类型名称
    //    tips	String	描述
    public int id;
    public String name;
    public String tips;

    public FeedBackTagsModel(JSONObject object) {
        try {
            this.id = object.optInt("id");
            this.name = object.optString("name");
            this.tips = object.optString("tips");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
