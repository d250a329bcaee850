/*
 * Holds one record's id, parent id and name; absent JSON fields become 0 or an empty string.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import org.json.JSONObject;

public class HospitalModel {
    int id;
    int parentId;
    String name;

    public HospitalModel(JSONObject object) {
        this.id = object.optInt("id");
        this.name = object.optString("name");
        this.parentId = object.optInt("parent_id");
    }
}
