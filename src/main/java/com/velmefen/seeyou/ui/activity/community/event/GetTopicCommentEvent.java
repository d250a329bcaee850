package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;

import java.util.List;

/**
 * 帖子详情的一页回复。loadType：1 下一页 2 定位/倒序。
 */
public class GetTopicCommentEvent {
    public boolean success;
    public List<TopicDetailCommentModel> comments;
    public boolean isLastFloor;     // 从最后一楼读起（倒序），直接追加
    public int floor;               // 跳转的楼层
    public int loadType;
    public long pageTime;           // 发起请求的页面
    public int totalReview;
    public int totalFloor;
    public boolean hasMore = true;
    private long requestTime;

    public GetTopicCommentEvent(boolean success, List<TopicDetailCommentModel> comments, boolean isLastFloor,
                                int loadType, long pageTime, int totalReview, int totalFloor, boolean hasMore,
                                long requestTime) {
        this.success = success;
        this.comments = comments;
        this.isLastFloor = isLastFloor;
        this.loadType = loadType;
        this.pageTime = pageTime;
        this.totalReview = totalReview;
        this.totalFloor = totalFloor;
        this.hasMore = hasMore;
        this.requestTime = requestTime;
    }

    public GetTopicCommentEvent(boolean success, List<TopicDetailCommentModel> comments, int floor,
                                int loadType, long pageTime, int totalReview, int totalFloor, long requestTime) {
        this.success = success;
        this.comments = comments;
        this.floor = floor;
        this.loadType = loadType;
        this.pageTime = pageTime;
        this.totalReview = totalReview;
        this.totalFloor = totalFloor;
        this.requestTime = requestTime;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
