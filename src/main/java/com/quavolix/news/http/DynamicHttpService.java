package com.quavolix.news.http;

import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.DeleteParams;
import com.oblatia.framework.requester.annotation.GetParams;
import com.oblatia.framework.requester.annotation.PostParams;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 资讯模块的请求（NewsAPI 中的接口）
 */
public interface DynamicHttpService {

    @API("POST_NEWS_REVIEW")
    HttpCall<HttpResult> postNewsReview(@PostParams("news_id") int newsId, @PostParams("review_id") int reviewId,
                                        @PostParams("at_id") int atId, @PostParams("content") String content);

    @API("DELETE_NEWS_REVIEW")
    HttpCall<HttpResult> deleteNewsReview(@DeleteParams("news_id") int newsId, @DeleteParams("review_id") int reviewId,
                                          @DeleteParams("at_id") int atId);

    /** is_agree：1 赞，0 取消 */
    @API("PRAISE_NEWS_REVIEW")
    HttpCall<HttpResult> praiseNewsReview(@PostParams("news_id") int newsId, @PostParams("review_id") int reviewId,
                                          @PostParams("sub_review_id") int subReviewId, @PostParams("type") int type,
                                          @PostParams("is_agree") int isAgree);

    @API("POST_VIDEO_STATISTICS")
    HttpCall<HttpResult> postVideoStatistics(@PostParams("news_id") int newsId, @PostParams("video_id") int videoId);

    /** action：1 收藏，2 取消收藏 */
    @API("COLLECT_NEWS")
    HttpCall<HttpResult> collectNews(@PostParams("news_id") int newsId, @PostParams("action") int action);

    @API("POST_NEWS_SHARE")
    HttpCall<HttpResult> postNewsShareStatistics(@PostParams("news_id") int newsId, @PostParams("share_type") String shareType);

    @API("POST_MEI_ACCOUNT_NEWS_SHARE")
    HttpCall<HttpResult> postMeiAccountNewsShare(@PostParams("news_id") int newsId);

    @API("GET_SUBJECT_DETAIL")
    HttpCall<HttpResult> getSubjectDetail(@GetParams("topic") String topic, @GetParams("button_url") String buttonUrl,
                                          @GetParams("url") String url, @GetParams("is_collection") String isCollection,
                                          @GetParams("size") int size);

    /** action：1 收藏，2 取消收藏 */
    @API("COLLECT_NEWS_SUBJECT")
    HttpCall<HttpResult> collectNewsSubject(@PostParams("special_id") int specialId, @PostParams("action") int action,
                                            @PostParams("page") int page);
}
