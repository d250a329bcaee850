package com.oblatia.message.proxy;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.message.ui.news.ReplyNewsController;

/**
 * 消息模块对资讯模块的回答（协议 IMessageModuleStub）：评论或回复删除后，删掉相关的回复消息
 */
@Protocol("IMessageModuleStub")
public class MessageModuleImp {

    public void replyNewsReviewDelete(int newsId, int reviewId) {
        ReplyNewsController.getInstance().deleteReview(newsId, reviewId);
    }

    public void replyNewsSubDelete(int newsId, int subReviewId) {
        ReplyNewsController.getInstance().deleteSubReply(newsId, subReviewId);
    }
}
