package com.oblatia.pushsdk.model;

import java.io.Serializable;

/**
 * 推送 SDK 下发给应用的消息：原始 json 和它的 Base64，以及 sn、id、状态等公共字段
 */
public class BaseBizMsgModel implements Serializable {
    /** 消息类型（json 的 type） */
    public int type;
    /** 通知方式：1 保存并弹出，2 只弹出，3 只保存 */
    public int leap_type;
    public String msg_id;
    public String msg_sn;
    public String msg_to;
    public int status;
    /** 消息的 json 文本 */
    public String jsonString;
    /** 消息的 Base64 原文 */
    public String jsonStringBase64;

    public BaseBizMsgModel() {
    }

    public BaseBizMsgModel(String jsonString, String jsonStringBase64) {
        this.jsonString = jsonString;
        this.jsonStringBase64 = jsonStringBase64;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLeapType() {
        return leap_type;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getJsonStringBase64() {
        return jsonStringBase64;
    }

    public String getMsgSn() {
        return msg_sn;
    }

    public String getMsgId() {
        return msg_id;
    }

    public String getMsgTo() {
        return msg_to;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg_sn(String msg_sn) {
        this.msg_sn = msg_sn;
    }

    public void setMsg_to(String msg_to) {
        this.msg_to = msg_to;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", sn=" + msg_sn + ", json=" + jsonString + "}";
    }
}
