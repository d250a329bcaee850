package com.oblatia.framework.biz.push.socket.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * A message of a public service account to the user with the client id cid.
 */
public class PeerPublicModel extends BasePushModel {
    public ChatModel chatModel;
    public long cid;

    public PeerPublicModel(int type, Context context, JSONObject json, long cid) {
        super(type, json == null ? null : json.toString());
        this.cid = cid;
        chatModel = new ChatModel(type, json);
        if (chatModel.msg_to == null) {
            chatModel.msg_to = String.valueOf(cid);
        }
        if (json != null && chatModel.content == null) {
            chatModel.content = json.optString("public_service_data", null);
        }
    }

    public ChatModel getChatModel() {
        return chatModel;
    }
}
