package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentDetailModel;

/**
 * Immutable sub-comment load result; parentCommentId identifies which comment thread the detail
 * belongs to.
 */
public class GetTopicSubCommentEvent {

    private boolean success;

    private boolean hasMore;

    private long parentCommentId;

    private TopicCommentDetailModel commentDetailModel;

    /**
     * 是否为回复子评论回调
     */
    private boolean isReply;

    /**
     * Argument order matters: success comes before hasMore, and both are booleans, so swapping
     * them compiles silently.
     */
    public GetTopicSubCommentEvent(boolean success, boolean hasMore,
                                   long parentCommentId, TopicCommentDetailModel commentDetailModel, boolean isReply) {
        super();
        this.success = success;
        this.hasMore = hasMore;
        this.parentCommentId = parentCommentId;
        this.commentDetailModel = commentDetailModel;
        this.isReply = isReply;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public long getParentCommentId() {
        return parentCommentId;
    }

    public TopicCommentDetailModel getCommentDetailModel() {
        return commentDetailModel;
    }

    public boolean isReply() {
        return isReply;
    }

}
