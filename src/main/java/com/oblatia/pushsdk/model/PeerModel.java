package com.oblatia.pushsdk.model;

import com.oblatia.app.common.util.SDKUtils;

import org.json.JSONObject;

/**
 * socket 上的一条私信：{"data":"聊天内容json","from","to","id","sn","status","time","type"}
 */
public class PeerModel extends BaseBizMsgModel {
    public String msg_from;
    public String msg_time;
    private ChatModel chatModel;

    public PeerModel() {
    }

    public PeerModel(String jsonString, String jsonStringBase64) {
        super(jsonString, jsonStringBase64);
        try {
            JSONObject json = new JSONObject(jsonString);
            parse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一批离线或群发消息中的一条：批次的 sn、状态和类型是它的
     */
    public PeerModel(String sn, int status, int type, String jsonString, String jsonStringBase64) {
        this(jsonString, jsonStringBase64);
        this.msg_sn = sn;
        this.status = status;
        this.type = type;
        if (chatModel != null) {
            chatModel.sn = sn;
            chatModel.msg_status = status;
        }
    }

    private void parse(JSONObject json) throws Exception {
        type = json.optInt("type");
        status = json.optInt("status");
        msg_sn = json.optString("sn", null);
        msg_id = json.optString("id", null);
        msg_from = json.optString("from", null);
        msg_to = json.optString("to", null);
        msg_time = json.optString("time", null);
        JSONObject data = json.optJSONObject("data");
        if (data == null && json.has("data")) {
            data = new JSONObject(json.optString("data"));
        }
        chatModel = new ChatModel(data);
        chatModel.sn = msg_sn;
        chatModel.msg_id = msg_id;
        chatModel.msg_status = status;
        if (chatModel.msg_from == null) {
            chatModel.msg_from = msg_from;
        }
        if (chatModel.msg_to == null) {
            chatModel.msg_to = msg_to;
        }
        if (chatModel.msg_time == null) {
            chatModel.msg_time = msg_time;
        }
        if (chatModel.session_id == null && chatModel.msg_from != null && chatModel.msg_to != null) {
            chatModel.session_id = SDKUtils.getSessionId(chatModel.msg_from, chatModel.msg_to);
        }
    }

    public ChatModel getChatModel() {
        return chatModel;
    }

    public void setChatModel(ChatModel chatModel) {
        this.chatModel = chatModel;
    }

    /**
     * 消息时间（毫秒），用于排序
     */
    public Long getMsgTime() {
        String time = msg_time != null ? msg_time : (chatModel != null ? chatModel.msg_time : null);
        try {
            return time == null ? 0L : Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
