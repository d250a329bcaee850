package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentDetailModel;

/**
 * 一条回复的详情（楼中楼）
 */
public class GetTopicCommentDetailEvent {
    private boolean success;
    private int blockId;
    private int topicId;
    private int gotoId;
    private TopicCommentDetailModel detailModel;
    private BlockModel blockModel;
    private long requestTime;

    public GetTopicCommentDetailEvent(boolean success, int blockId, int topicId, int gotoId,
                                      TopicCommentDetailModel detailModel, BlockModel blockModel, long requestTime) {
        this.success = success;
        this.blockId = blockId;
        this.topicId = topicId;
        this.gotoId = gotoId;
        this.detailModel = detailModel;
        this.blockModel = blockModel;
        this.requestTime = requestTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getTopicId() {
        return topicId;
    }

    /** 要定位的回复id */
    public int getGotoId() {
        return gotoId;
    }

    public TopicCommentDetailModel getDetailModel() {
        return detailModel;
    }

    public BlockModel getBlockModel() {
        return blockModel;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
