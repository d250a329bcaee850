package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * 一条推送消息：{"type","push_type","leap_type","data_type","sn","icon","message":{...}}
 */
public class PushMsgModel extends BaseBizMsgModel {
    /** 业务类型，决定点击后跳转到哪里 */
    public int push_type;
    public int data_type;
    public String icon;
    public String name;
    /** 送达的推送通道 {@link com.oblatia.pushsdk.PushClientType} */
    public int pushChange;
    /** 是否由点击通知栏而来 */
    private boolean click;

    public PushMsgModel() {
    }

    /**
     * @param jsonString       消息 json
     * @param jsonStringBase64 消息的 Base64 原文
     */
    public PushMsgModel(String jsonString, String jsonStringBase64) {
        super(jsonString, jsonStringBase64);
        try {
            JSONObject json = new JSONObject(jsonString);
            type = json.optInt("type");
            push_type = json.optInt("push_type");
            leap_type = json.optInt("leap_type");
            data_type = json.optInt("data_type");
            icon = json.optString("icon", null);
            name = json.optString("name", null);
            if (json.has("sn")) {
                msg_sn = json.optString("sn");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPushType() {
        return push_type;
    }

    public int getDataType() {
        return data_type;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
