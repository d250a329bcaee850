package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 问诊对话的本地缓存
 */
public class ChunYuChatCacheDO extends BaseDO {
    private String data;
    private String problemId;
    private long userId;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
