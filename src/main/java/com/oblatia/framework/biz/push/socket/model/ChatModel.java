package com.oblatia.framework.biz.push.socket.model;

import org.json.JSONObject;

/**
 * A chat message sent or received over the push socket, or the server's receipt of one.
 */
public class ChatModel extends BasePushModel {
    public String sn;
    public int msg_status;
    public String block_version;
    public String content;
    public String msg_from;
    public String msg_to;
    public String msg_time;
    public int media_type;
    public String session_id;
    public String promotion;

    public ChatModel() {
    }

    /**
     * Reads a message from its JSON.
     */
    public ChatModel(int type, JSONObject json) {
        super(type, json == null ? null : json.toString());
        if (json != null) {
            sn = json.optString("sn", null);
            msg_status = json.optInt("status", msg_status);
            content = json.optString("content", null);
            msg_from = json.optString("msg_from", json.optString("from", null));
            msg_to = json.optString("msg_to", json.optString("to", null));
            msg_time = json.optString("msg_time", null);
            media_type = json.optInt("media_type");
            session_id = json.optString("session_id", null);
            promotion = json.optString("promotion", null);
            msg_id = json.optString("msg_id", null);
            block_version = json.optString("block_version", null);
        }
    }

    /**
     * The message as the server takes it.
     */
    public String getSendJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sn", sn);
            json.put("content", content);
            json.put("msg_from", msg_from);
            json.put("msg_to", msg_to);
            json.put("msg_time", msg_time);
            json.put("media_type", media_type);
            json.put("session_id", session_id);
            if (promotion != null) {
                json.put("promotion", promotion);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
