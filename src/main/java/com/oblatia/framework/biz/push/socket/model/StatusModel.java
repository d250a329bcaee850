package com.oblatia.framework.biz.push.socket.model;

import org.json.JSONObject;

/**
 * The state of the push connection the server reports ("status").
 */
public class StatusModel extends BasePushModel {
    public int status;

    public StatusModel() {
    }

    public StatusModel(int type, String jsonString) {
        super(type, jsonString);
        try {
            status = new JSONObject(jsonString).optInt("status");
        } catch (Exception ignored) {
        }
    }
}
