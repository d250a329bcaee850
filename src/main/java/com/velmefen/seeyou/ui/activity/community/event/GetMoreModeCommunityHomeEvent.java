/*
 * Delivers the multi-mode community home feed as one wrapped model, without an HTTP result.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;

/**
 * PS: 获取社区首页数据 -- 多模式数据
 */
public class GetMoreModeCommunityHomeEvent {
    public CommunityFeedWrapModel feedWrap;

    public GetMoreModeCommunityHomeEvent(CommunityFeedWrapModel feedWrap) {
        this.feedWrap = feedWrap;
    }
}
