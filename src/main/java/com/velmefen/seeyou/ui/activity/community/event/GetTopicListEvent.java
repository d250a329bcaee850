package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.util.List;

/**
 * 圈子帖子列表的一页
 */
public class GetTopicListEvent {
    public boolean isSuccess;
    public List<CommunityFeedModel> feedList;
    public List<TopicModel> topTopicList;   // 置顶帖
    public boolean isLoadMore;
    public String orderBy;
    public String filter;
    public boolean isRefresh;
    public long requestTime;

    public GetTopicListEvent(boolean isSuccess, List<CommunityFeedModel> feedList, List<TopicModel> topTopicList,
                             boolean isLoadMore, String orderBy, String filter, boolean isRefresh, long requestTime) {
        this.isSuccess = isSuccess;
        this.feedList = feedList;
        this.topTopicList = topTopicList;
        this.isLoadMore = isLoadMore;
        this.orderBy = orderBy;
        this.filter = filter;
        this.isRefresh = isRefresh;
        this.requestTime = requestTime;
    }
}
