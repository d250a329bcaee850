package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailModel;

/**
 * 帖子详情的第一页
 */
public class GetTopicDetailEvent {
    public boolean success;
    public TopicDetailModel detail;
    private BlockModel blockModel;
    public int topicId;
    public long pageTime;
    public int gotoCommentId;       // 要定位的回复id，<=0 不定位
    private boolean scrollToTop;
    private boolean clearComments;
    private long requestTime;

    public GetTopicDetailEvent(boolean success, TopicDetailModel detail, BlockModel blockModel, int topicId,
                               long pageTime, int gotoCommentId, boolean scrollToTop, boolean clearComments,
                               long requestTime) {
        this.success = success;
        this.detail = detail;
        this.blockModel = blockModel;
        this.topicId = topicId;
        this.pageTime = pageTime;
        this.gotoCommentId = gotoCommentId;
        this.scrollToTop = scrollToTop;
        this.clearComments = clearComments;
        this.requestTime = requestTime;
    }

    public BlockModel getBlockModel() {
        return blockModel;
    }

    public boolean isScrollToTop() {
        return scrollToTop;
    }

    /** 失败时是否清空已有回复（重新加载） */
    public boolean isClearComments() {
        return clearComments;
    }

    public long getRequestTime() {
        return requestTime;
    }
}
