package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 消息模块向资讯模块要的：回复资讯评论。结果以 (是否成功, 失败时服务端返回的 json) 回调
 */
@ProtocolShadow("MessageStub")
public interface MessageStub {

    void postNewsReview(Activity activity, int newsId, int reviewId, int subReviewId, String content, Callback callback);
}
