package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.sdk.common.database.BaseDO;

public class ChunYuChatCacheDO extends BaseDO {
    private String data;
    private String problemId;

    public String getData() {
        return data;
    }

    public String getProblemId() {
        return problemId;
    }

    public long getUserId() {
        return userId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }
}
