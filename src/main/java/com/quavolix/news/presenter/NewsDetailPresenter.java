package com.quavolix.news.presenter;

import com.quavolix.news.controller.NewsController;
import com.quavolix.news.model.NewsDetailModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.NetWorkException;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.period.base.presenter.BasePresenter;
import com.oblatia.sdk.common.http.mountain.Call;

/**
 * 资讯详情页（视频、图集）的详情请求
 */
public class NewsDetailPresenter extends BasePresenter<NewsDetailPresenter.IView> {

    /**
     * 详情页：详情请求的结果
     */
    public interface IView {
        void onLoadDetailSuccess(NewsDetailModel model);

        void onLoadDetailFailure(Throwable throwable);
    }

    private int newsId;

    public NewsDetailPresenter(int newsId, IView view) {
        super(view);
        this.newsId = newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsId() {
        return newsId;
    }

    /**
     * 请求详情；服务器回了错误码时按失败处理
     */
    public void requestDetail() {
        Call<NetResponse<NewsDetailModel>> call = NewsController.getHttpHelper2().getRequester().getNewsDetail(newsId);
        addCall(call);
        call.enqueue(new SimpleCallBack<NewsDetailModel>() {
            @Override
            public void onSuccess(NetResponse<NewsDetailModel> response, NewsDetailModel data) {
                if (view == null) {
                    return;
                }
                if (response.isSuccess() && data != null) {
                    view.onLoadDetailSuccess(data);
                } else {
                    view.onLoadDetailFailure(new NetWorkException(response.getCode(), response.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<NetResponse<NewsDetailModel>> call, Throwable t) {
                if (view != null) {
                    view.onLoadDetailFailure(t);
                }
            }
        });
    }
}
