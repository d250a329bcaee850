/*
 * Holds one daily task and fills it from a JSON object with org.json opt getters, so missing keys
 * become 0 or an empty string.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 每日任务
 */

public class UCoinTaskModel implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable as long as this value is
     * unchanged.
     */
    static final long serialVersionUID = 1256922L;

    /**
     * 任务id
     */
    public int    id;

    /**
     * 任务名称
     */
    public String name;

    /**
     * 任务奖励优币
     */
    public int award;

    public String icon;

    /**
     * 任务总次数
     */
    public int total_times;
    public int total_completion;

    public String url;

    public UCoinTaskModel() {
    }

    /**
     * A null jo makes the first call throw. The catch prints it and leaves the fields at their
     * defaults, or keeps those already read.
     */
    public UCoinTaskModel(JSONObject jo) {

        try {

            this.id = jo.optInt("id");
            this.name = jo.optString("name");
            this.award = jo.optInt("award");
            this.icon = jo.optString("icon");
            this.total_times = jo.optInt("total_times");
            this.total_completion = jo.optInt("total_completion");
            this.url = jo.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
