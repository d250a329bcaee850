package com.quavolix.news.ui.model;

import android.content.Context;

import com.levylin.loader.listener.OnLoadListener;
import com.levylin.loader.model.impl.ListModel;
import com.quavolix.news.controller.NewsController;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;

import java.util.List;

/**
 * 资讯详情页的评论列表，一页一页地加载
 */
public class NewsDetailDataModel extends ListModel<NewsDetailReviewListModel, NewsReviewModel> {
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private int newsId;
    private Call<NetResponse<NewsDetailReviewListModel>> call;

    public NewsDetailDataModel(Context context, List<NewsReviewModel> list, int newsId) {
        super(list);
        this.context = context;
        this.newsId = newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsId() {
        return newsId;
    }

    @Override
    public List<NewsReviewModel> map(NewsDetailReviewListModel data) {
        return data == null ? null : data.news_review;
    }

    @Override
    protected boolean ensureHasNext(NewsDetailReviewListModel data, List<NewsReviewModel> mapList) {
        return mapList != null && mapList.size() >= PAGE_SIZE;
    }

    @Override
    public void load(final OnLoadListener<NewsDetailReviewListModel> listener) {
        listener.onStart();
        call = NewsController.getHttpHelper2().getRequester().getNewsReviews(newsId, page, PAGE_SIZE);
        call.enqueue(new SimpleCallBack<NewsDetailReviewListModel>() {
            @Override
            public void onSuccess(NetResponse<NewsDetailReviewListModel> response, NewsDetailReviewListModel data) {
                if (response.isSuccess() && data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onError(new NetWorkException(response.getCode(), response.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<NetResponse<NewsDetailReviewListModel>> call, Throwable t) {
                listener.onError(t);
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
