package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.elitereview.EliteReviewActivity;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewReplyModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * 精华审核帖子的回复
 */
public class EliteReviewTopicsReplyEvent {
    public HttpResult result;
    public List<EliteReviewReplyModel> replies;
    public int topicId;
    public EliteReviewActivity.OnLoadCommentListener listener;

    public EliteReviewTopicsReplyEvent(HttpResult result, List<EliteReviewReplyModel> replies, int topicId,
                                       EliteReviewActivity.OnLoadCommentListener listener) {
        this.result = result;
        this.replies = replies;
        this.topicId = topicId;
        this.listener = listener;
    }
}
