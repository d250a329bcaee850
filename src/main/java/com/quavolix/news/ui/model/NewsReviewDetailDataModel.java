package com.quavolix.news.ui.model;

import com.levylin.loader.listener.OnLoadListener;
import com.levylin.loader.model.impl.ListModel;
import com.quavolix.news.controller.NewsController;
import com.quavolix.news.model.NewsReviewDetailModel;
import com.quavolix.news.model.NewsReviewModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;

import java.util.List;

/**
 * 评论详情：主评论下的回复，一页一页往后加载；给了 gotoId 时第一页从那条回复开始，
 * 之前的回复由 {@link #loadPrev(OnLoadListener)} 往前加载
 */
public class NewsReviewDetailDataModel extends ListModel<NewsReviewDetailModel, NewsReviewModel> {
    static final int PAGE_SIZE = 20;
    private static final String NEXT = "next";
    private static final String PREV = "prev";

    private int reviewId;
    private int gotoId;
    private boolean needMainReview;
    /** 第一页从 gotoId 开始时，前面还有回复 */
    private boolean hasPrev;
    private Call<NetResponse<NewsReviewDetailModel>> call;
    private Call<NetResponse<NewsReviewDetailModel>> prevCall;

    public NewsReviewDetailDataModel(List<NewsReviewModel> list, int gotoId) {
        super(list);
        this.gotoId = gotoId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setGotoId(int gotoId) {
        this.gotoId = gotoId;
    }

    public void setNeedMainReview(boolean needMainReview) {
        this.needMainReview = needMainReview;
    }

    public boolean hasPrev() {
        return hasPrev && !list.isEmpty();
    }

    public List<NewsReviewModel> getList() {
        return list;
    }

    @Override
    public List<NewsReviewModel> map(NewsReviewDetailModel data) {
        return data == null ? null : data.news_sub_review;
    }

    @Override
    protected boolean ensureHasNext(NewsReviewDetailModel data, List<NewsReviewModel> mapList) {
        return mapList != null && mapList.size() >= PAGE_SIZE;
    }

    @Override
    public void preRefresh() {
        super.preRefresh();
        hasPrev = gotoId > 0;
    }

    @Override
    public void load(final OnLoadListener<NewsReviewDetailModel> listener) {
        listener.onStart();
        boolean first = page == 1;
        int lastId = first || list.isEmpty() ? 0 : list.get(list.size() - 1).id;
        call = request(first ? gotoId : 0, lastId, NEXT, first && needMainReview, listener);
    }

    /**
     * 加载第一条之前的一页，放到列表前面（由调用者刷新界面）
     */
    public void loadPrev(final OnLoadListener<NewsReviewDetailModel> listener) {
        if (!hasPrev()) {
            return;
        }
        int firstId = list.get(0).id;
        prevCall = request(0, firstId, PREV, false, new OnLoadListener<NewsReviewDetailModel>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(NewsReviewDetailModel data) {
                List<NewsReviewModel> items = map(data);
                hasPrev = items != null && items.size() >= PAGE_SIZE;
                if (items != null) {
                    list.addAll(0, items);
                }
                listener.onSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }

    private Call<NetResponse<NewsReviewDetailModel>> request(int gotoId, int lastId, String direction, boolean needMain,
                                                             final OnLoadListener<NewsReviewDetailModel> listener) {
        Call<NetResponse<NewsReviewDetailModel>> c = NewsController.getHttpHelper2().getRequester()
                .getReviewDetail(reviewId, gotoId, lastId, direction, needMain ? 1 : 0, PAGE_SIZE);
        c.enqueue(new SimpleCallBack<NewsReviewDetailModel>() {
            @Override
            public void onSuccess(NetResponse<NewsReviewDetailModel> response, NewsReviewDetailModel data) {
                if (response.isSuccess() && data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onError(new NetWorkException(response.getCode(), response.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<NetResponse<NewsReviewDetailModel>> call, Throwable t) {
                listener.onError(t);
            }
        });
        return c;
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (prevCall != null) {
            prevCall.cancel();
            prevCall = null;
        }
    }
}
