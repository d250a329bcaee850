package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 发送失败的问诊消息
 */
public class ChunYuChatErrDO extends BaseDO {
    private String content;
    private String id;
    private String image;
    private String problemId;
    private long sendTime;
    private long userId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
