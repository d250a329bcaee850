package com.quavolix.news.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 资讯模块告诉消息模块：评论或回复已删除，相关的回复消息随之删除
 */
@ProtocolShadow("IMessageModuleStub")
public interface IMessageModuleStub {

    void replyNewsReviewDelete(int newsId, int reviewId);

    void replyNewsSubDelete(int newsId, int subReviewId);
}
