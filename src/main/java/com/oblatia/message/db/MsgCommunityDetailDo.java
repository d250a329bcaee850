package com.oblatia.message.db;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 社区消息的一条明细：所属用户、圈子（发布者）和消息原文（Base64 的 json）
 */
public class MsgCommunityDetailDo extends BaseDO {
    private long userId;
    private int community_id;
    private String originalData;

    public MsgCommunityDetailDo() {
    }

    public MsgCommunityDetailDo(long userId, int communityId, String originalData) {
        this.userId = userId;
        this.community_id = communityId;
        this.originalData = originalData;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
