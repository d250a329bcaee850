package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentDetailModel;

/**
 * Immutable sub-comment (楼中楼) load result; requestTime ties it to the screen that asked.
 */
public class GetTopicSubCommentEvent {

    private boolean success;

    /**
     * 该回复已被删除
     */
    private boolean deleted;

    private long requestTime;

    private TopicCommentDetailModel detailModel;

    /**
     * 是否为加载更多
     */
    private boolean loadMore;

    /**
     * Argument order matters: success comes before deleted, and both are booleans, so swapping
     * them compiles silently.
     */
    public GetTopicSubCommentEvent(boolean success, boolean deleted,
                                   long requestTime, TopicCommentDetailModel detailModel, boolean loadMore) {
        super();
        this.success = success;
        this.deleted = deleted;
        this.requestTime = requestTime;
        this.detailModel = detailModel;
        this.loadMore = loadMore;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public TopicCommentDetailModel getDetailModel() {
        return detailModel;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

}
