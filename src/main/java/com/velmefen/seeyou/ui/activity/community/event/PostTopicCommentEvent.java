package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicReplyModel;

/**
 * 发表回复的结果
 */
public class PostTopicCommentEvent {
    private boolean success;
    private int topicId;
    private int blockId;
    private TopicReplyModel replyModel;
    private long requestTime;

    public PostTopicCommentEvent(boolean success, int topicId, int blockId, TopicReplyModel replyModel, long requestTime) {
        this.success = success;
        this.topicId = topicId;
        this.blockId = blockId;
        this.replyModel = replyModel;
        this.requestTime = requestTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getBlockId() {
        return blockId;
    }

    /** 发出的回复（失败时为 null） */
    public TopicReplyModel getComment() {
        return replyModel;
    }

    public TopicReplyModel getReplyModel() {
        return replyModel;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
