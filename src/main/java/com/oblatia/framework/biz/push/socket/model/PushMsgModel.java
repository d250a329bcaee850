package com.oblatia.framework.biz.push.socket.model;

import org.json.JSONObject;

/**
 * A push message: its "data" (the message itself as JSON), where a tap leads and its id.
 */
public class PushMsgModel extends BasePushModel {
    /** The message JSON: the "data" of the frame, or the whole frame when it has none. */
    public String data;

    public PushMsgModel() {
    }

    public PushMsgModel(int type, String jsonString) {
        super(type, jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            Object inner = json.opt("data");
            data = inner == null ? jsonString : inner.toString();
            leap_type = json.optInt("leap_type", leap_type);
            msg_id = json.optString("msg_id", null);
            if (msg_id == null) {
                msg_id = json.optString("id", null);
            }
        } catch (Exception e) {
            data = jsonString;
        }
    }
}
