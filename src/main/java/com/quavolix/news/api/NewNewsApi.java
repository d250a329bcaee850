package com.quavolix.news.api;

import com.quavolix.news.model.BookShelfRequestBody;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

/**
 * 资讯模块经 Mountain 发的请求
 */
public interface NewNewsApi {

    /** 加入书架 */
    @POST("/book_shelf")
    Call<NetResponse<Object>> addBookShelf(@Body BookShelfRequestBody body);

    /** 把本机的书架并入登录用户的书架；请求体为用户凭据（"VDS " 加用户信息） */
    @POST("/book_shelf/merge")
    Call<Object> mergeBookShelf(@Body String userSign);

    /** 资讯详情 */
    @GET("/news_detail")
    Call<NetResponse<NewsDetailModel>> getNewsDetail(@Query("news_id") int newsId);

    /** 资讯详情的评论，一页 size 条 */
    @GET("/news_review")
    Call<NetResponse<NewsDetailReviewListModel>> getNewsReviews(@Query("news_id") int newsId,
                                                               @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * 评论详情：主评论（need_main_review 为 1 时）和它的回复；last_id 之后（direction "next"）
     * 或之前（"prev"）的一页；goto_id 不为 0 时，第一页以这条回复为起点
     */
    @GET("/news_review_detail")
    Call<NetResponse<NewsReviewDetailModel>> getReviewDetail(@Query("review_id") int reviewId,
                                                            @Query("goto_id") int gotoId,
                                                            @Query("last_id") int lastId,
                                                            @Query("direction") String direction,
                                                            @Query("need_main_review") int needMainReview,
                                                            @Query("size") int size);
}
