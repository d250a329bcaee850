package com.quavolix.news.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsController;
import com.quavolix.news.controller.NewsOperateDispatcher;
import com.quavolix.news.event.PostNewsReviewEvent;
import com.quavolix.news.http.DynamicHttpService;
import com.quavolix.news.model.NewsReplyModel;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 资讯模块对消息模块的回答（协议 MessageStub）：在回复消息页回复资讯评论
 */
@Protocol("MessageStub")
public class MessageStubImp {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 发表回复（后台进行），在主线程回调 (是否成功, 服务端返回的 json)
     */
    public void postNewsReview(final Activity activity, final int newsId, final int reviewId, final int subReviewId,
                               final String content, final Callback callback) {
        TaskManager.getInstance().submit("post-news-review", new Runnable() {
            @Override
            public void run() {
                HttpResult result = null;
                try {
                    result = NewsController.getHttpHelper2().callRequester(DynamicHttpService.class)
                            .postNewsReview(newsId, reviewId, subReviewId, content).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final PostNewsReviewEvent event = new PostNewsReviewEvent(result, NewsReplyModel.class,
                        newsId, reviewId, subReviewId, System.currentTimeMillis());
                final String body = result == null ? null
                        : result.isSuccess() ? String.valueOf(result.getResult()) : result.getErrorMsg();
                EventBus.getDefault().post(event);
                NewsOperateDispatcher.getInstance().sendPostNewsReviewEvent(event.success,
                        event.getSubNewsId(), event.getReviewId(), event.getNewsId());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (event.success) {
                            ToastUtils.showRes(activity, R.string.post_review_success);
                        } else if (StringUtils.isNull(event.message)) {
                            ToastUtils.showRes(activity, R.string.post_review_failed);
                        }
                        if (callback != null) {
                            callback.call(event.success, body);
                        }
                    }
                });
            }
        });
    }
}
