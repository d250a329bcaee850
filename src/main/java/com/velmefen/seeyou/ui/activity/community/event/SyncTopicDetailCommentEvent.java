package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicDetailCommentModel;

/**
 * 回复详情页改过的回复，同步回帖子详情页
 */
public class SyncTopicDetailCommentEvent {
    private int topicId;
    private int commentId;
    private TopicDetailCommentModel comment;

    public SyncTopicDetailCommentEvent(int topicId, int commentId, TopicDetailCommentModel comment) {
        this.topicId = topicId;
        this.commentId = commentId;
        this.comment = comment;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getCommentId() {
        return commentId;
    }

    public TopicDetailCommentModel getComment() {
        return comment;
    }
}
