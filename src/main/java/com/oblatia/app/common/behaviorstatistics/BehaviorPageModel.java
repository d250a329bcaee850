package com.oblatia.app.common.behaviorstatistics;

import com.oblatia.sdk.common.database.annotation.Id;

import org.json.JSONObject;

/**
 * A page (screen) whose sessions the behaviour statistics count, as the server lists them under
 * the door "statistic_session_page"; kept in the database.
 */
public class BehaviorPageModel {

    @Id(column = "columnId")
    private int columnId;

    /** The screen's class name (simple name). */
    public String page;

    public BehaviorPageModel() {
    }

    public BehaviorPageModel(JSONObject json) {
        if (json != null) {
            page = json.optString("page");
        }
    }

}
