package com.oblatia.pushsdk.model;

import org.json.JSONObject;

/**
 * 一条私信：socket 上收发的内容，和本地聊天表里保存的发送状态、图片上传进度等
 */
public class ChatModel extends BaseBizMsgModel {
    /** 消息序号，收发两端以它对应回执 */
    public String sn;
    /** 服务端返回的状态，小于 0 为失败 */
    public int msg_status;
    public String block_version;
    public String content;
    public String msg_from;
    public String msg_to;
    /** 毫秒时间戳 */
    public String msg_time;
    /** 1 文本，2 图片，7 公众号图文 */
    public int media_type;
    public String session_id;
    /** 系统提示语 */
    public String promotion;
    public String from_name;
    public String to_name;
    public String from_avatar;
    /** 公众号图文的标题、图片和跳转 */
    public String title;
    public String content_image;
    public String content_uri;
    /** 对方的用户类型 */
    public int user_type;
    public int chat_type;
    /** 图片消息：网络地址、本地路径、文件名、宽高和上传进度 */
    public String url;
    public String image_local_url;
    public String image_file_name;
    public int width;
    public int height;
    public int imageSendProgress;
    /** 发送状态：0 发送中，1 成功，2 失败 */
    public int isSend;
    /** 1 伪装会话；大于 1 为公众号会话 */
    public int isfake;
    public int unread;
    /** 本地表的行号 */
    public int rowid;
    public boolean isGif;
    public boolean isShowTime;
    public long lastShowTime;
    /** 只显示提示语的一行 */
    public boolean isOnlyShowHint;
    /** 图片预览中是否选中 */
    public boolean selected;

    public ChatModel() {
    }

    /**
     * 读 socket 上收到的聊天内容 {"content","from_id","to_id","from_name","media_type",...}
     */
    public ChatModel(JSONObject json) {
        if (json == null) {
            return;
        }
        content = json.optString("content", null);
        msg_from = json.optString("from_id", json.optString("msg_from", null));
        msg_to = json.optString("to_id", json.optString("msg_to", null));
        from_name = json.optString("from_name", null);
        to_name = json.optString("to_name", null);
        from_avatar = json.optString("from_avatar", null);
        media_type = json.optInt("media_type", 1);
        title = json.optString("title", null);
        content_image = json.optString("content_image", null);
        content_uri = json.optString("content_uri", null);
        user_type = json.optInt("user_type");
        chat_type = json.optInt("chat_type");
        url = json.optString("url", null);
        width = json.optInt("width");
        height = json.optInt("height");
        isfake = json.optInt("isfake");
        session_id = json.optString("session_id", null);
        promotion = json.optString("promotion", null);
        if (json.has("msg_time")) {
            msg_time = json.optString("msg_time");
        }
    }

    /**
     * 发给服务端的内容
     */
    public String getSendJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("from_id", msg_from);
            json.put("to_id", msg_to);
            json.put("from_name", from_name);
            json.put("to_name", to_name);
            json.put("media_type", media_type);
            json.put("chat_type", chat_type);
            json.put("user_type", user_type);
            json.put("isfake", isfake);
            if (url != null) {
                json.put("url", url);
                json.put("width", width);
                json.put("height", height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "ChatModel{sn=" + sn + ", from=" + msg_from + ", to=" + msg_to + ", media_type=" + media_type
                + ", status=" + msg_status + ", isSend=" + isSend + ", content=" + content + "}";
    }
}
