package com.oblatia.message.db;

import com.oblatia.framework.util.Base64Str;
import com.oblatia.sdk.common.database.BaseDO;

import org.json.JSONObject;

/**
 * 消息表的一行：推送或私信的原文（Base64 的 json）和它的类型、未读数等。
 * 私信会话（type 201）的原文是对方那条 socket 消息
 */
public class MessageDO extends BaseDO {
    /** 所属用户 */
    private long userId;
    /** 消息类型，见 MsgType；201 为私信会话 */
    private int type;
    /** 业务类型，决定点击后跳转到哪里 */
    private int pushType;
    /** 通知方式：1 保存并弹出，2 只弹出，3 只保存 */
    private int leapType;
    /** 消息原文：Base64 的 json */
    private String originalData;
    /** 消息序号，用于去重 */
    private String sn;
    private String messageId;
    private String icon;
    private String name;
    /** 未读数 */
    private int updates;
    /** 收到时应用的版本号 */
    private int versionCode;
    /** 私信会话：是否我发出的最后一条 */
    private boolean mine;
    /** 私信会话：1 为公众号会话 */
    private int publicChat;
    /** 私信会话的 id */
    private String sessionId;
    /** 更新时间（yyyy-MM-dd HH:mm:ss），用于排序 */
    private String updatedDate;

    public MessageDO() {
    }

    /**
     * 由消息原文（Base64 的 json）生成
     */
    public MessageDO(String originalData) {
        this.originalData = originalData;
        try {
            JSONObject json = new JSONObject(new String(Base64Str.decode(originalData)));
            type = json.optInt("type");
            pushType = json.optInt("push_type");
            leapType = json.optInt("leap_type");
            sn = json.optString("sn", null);
            icon = json.optString("icon", null);
            name = json.optString("name", null);
            updates = json.optInt("updates");
            JSONObject message = json.optJSONObject("message");
            if (message != null) {
                updatedDate = message.optString("updated_date", null);
                updates = message.optInt("updates", updates);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getLeapType() {
        return leapType;
    }

    public void setLeapType(int leapType) {
        this.leapType = leapType;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public int isPublicChat() {
        return publicChat;
    }

    public void setPublicChat(int publicChat) {
        this.publicChat = publicChat;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
