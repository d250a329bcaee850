package com.oblatia.framework.biz.push.socket.model;

import org.json.JSONObject;

/**
 * A chat message between two users, as the socket delivers it.
 */
public class PeerModel extends BasePushModel {
    public ChatModel chatModel;

    public PeerModel(int type, JSONObject json) {
        super(type, json == null ? null : json.toString());
        chatModel = new ChatModel(type, json);
    }

    /**
     * A message of an offline batch: the batch's tag and status are its own.
     */
    public PeerModel(int type, JSONObject json, String tag, int status) {
        this(type, json);
        msg_sn = tag;
        if (chatModel.sn == null) {
            chatModel.sn = tag;
        }
        chatModel.msg_status = status;
    }

    public ChatModel getChatModel() {
        return chatModel;
    }
}
