package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * socket 连接状态（type 40）：2 已登录，3、4、5 断开待重连，6 授权失败
 */
public class StatusModel extends BaseBizMsgModel {

    public StatusModel() {
    }

    public StatusModel(String jsonString, String jsonStringBase64) {
        super(jsonString, jsonStringBase64);
        try {
            JSONObject json = new JSONObject(jsonString);
            type = json.optInt("type");
            status = json.optInt("status");
            msg_sn = json.optString("sn", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
