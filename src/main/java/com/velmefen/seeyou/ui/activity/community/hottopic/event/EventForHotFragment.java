package com.velmefen.seeyou.ui.activity.community.hottopic.event;

import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicModel;

/**
 * 话题详情里热门列表的一页
 */
public class EventForHotFragment {
    public boolean isSuccess;
    public HotTopicModel model;
    public boolean isAppend;        // 分页数据，追加到列表
    public boolean isPullRefresh;   // 下拉刷新
    public int requestId;           // 发起请求的页面

    public EventForHotFragment(boolean isSuccess, HotTopicModel model, boolean isAppend, boolean isPullRefresh, int requestId) {
        this.isSuccess = isSuccess;
        this.model = model;
        this.isAppend = isAppend;
        this.isPullRefresh = isPullRefresh;
        this.requestId = requestId;
    }
}
