/*
 * Keeps a news detail page's review list, review count, collect state and empty/content views in
 * step with EventBus events. The owner calls registerEventBus and later unregisterEventBus, and
 * the onEventMainThread handlers run on the main thread by EventBus naming convention. The post
 * and delete handlers filter on newsId and review type 0, then change the shared reviews list and
 * the count held in reviewListModel. After a post, the subclass hook onReviewsChanged runs before
 * the empty view is updated.
 */
package com.quavolix.news.ui.helper;

import android.view.View;

import com.quavolix.news.event.CollectNewsEvent;
import com.quavolix.news.event.DeleteNewsReviewEvent;
import com.quavolix.news.event.PostNewsReviewEvent;
import com.quavolix.news.event.PraiseNewsReviewEvent;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReplyModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 新闻详情页事件辅助类
 */
public abstract class NewsDetailEventHelper {
    /**
     * Changed in place: the post handler inserts at index 0 and the delete handler removes an
     * item, and each then calls notifyDataSetChanged on the adapter.
     */
    private List<NewsReviewModel> reviews;
    private NewsDetailAdapter adapter;
    private CommonInputBar inputBar;
    private int newsId;
    private long createTime;
    private NewsDetailReviewListModel reviewListModel;
    private View emptyView;
    private View contentView;

    /**
     * contentView is not passed here, so until setContentView runs, updateEmptyView only toggles
     * emptyView, which may itself be null.
     */
    protected NewsDetailEventHelper(View emptyView, int newsId, List<NewsReviewModel> reviews,
                                    NewsDetailAdapter adapter, CommonInputBar inputBar, long createTime) {
        this.emptyView = emptyView;
        this.newsId = newsId;
        this.reviews = reviews;
        this.adapter = adapter;
        this.inputBar = inputBar;
        this.createTime = createTime;
    }

    /**
     * Changes which news id the collect, post and delete handlers accept from then on.
     */
    public void setNewsKey(int newsId, long createTime) {
        this.newsId = newsId;
        this.createTime = createTime;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Until this is set, getReviewCount returns 0 and setReviewCount does nothing, so neither the
     * model nor the input bar count changes.
     */
    public void setReviewListModel(NewsDetailReviewListModel reviewListModel) {
        this.reviewListModel = reviewListModel;
    }

    /**
     * Each call should be paired with unregisterEventBus so the default bus drops its reference to
     * this helper.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新收藏状态
     */
    public void onEventMainThread(CollectNewsEvent event) {
        // Collect events are matched on the news id only, not on the page's create time, so any
        // page of the same news updates this bar.
        if (event.getNewsId() == newsId) {
            // On failure the bar shows the opposite of the requested state, so it reverts: a
            // failed event with isCollect true sets the state to false.
            if (!event.success) {
                inputBar.setCollectState(!event.isCollect());
            } else {
                inputBar.setCollectState(event.isCollect());
            }
        }
    }

    /**
     * 点赞评论更新后刷新列表
     */
    public void onEventMainThread(PraiseNewsReviewEvent event) {
        // Praise events are matched by review id only, not by news id, so a matching review in
        // this list is updated whatever news it came from.
        boolean hasChanged = false;
        for (NewsReviewModel model : reviews) {
            if (model.id == event.getReviewId()) {
                // Only a real change moves the counter, so a repeated event cannot count twice:
                // is_praise false with praise_count 5, then praise true, gives true and 6.
                if (model.is_praise != event.isPraise()) {
                    model.is_praise = event.isPraise();
                    model.praise_count += event.isPraise() ? 1 : -1;
                }
                hasChanged = true;
                break;
            }
        }
        if (hasChanged) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新评论数
     */
    private void setReviewCount(int count) {
        // Model and input bar are updated together, or not at all when no model is set.
        if (reviewListModel != null) {
            reviewListModel.review_count = count;
            inputBar.setReviewCount(count);
        }
    }

    /**
     * 评论成功后刷新列表/显示评论数量
     */
    public void onEventMainThread(PostNewsReviewEvent event) {
        // The count comes from the model plus one: a model count of 3 becomes 4, and the new
        // review goes to the top of the list.
        if (event.success && event.data != null && event.getNewsId() == newsId
                && ((NewsReplyModel) event.data).review != null && event.getReviewType() == 0) {
            setReviewCount(getReviewCount() + 1);
            reviews.add(0, ((NewsReplyModel) event.data).review);
            adapter.notifyDataSetChanged();
            onReviewsChanged();
            updateEmptyView();
        }
    }

    /**
     * 更新空布局显示
     */
    private void updateEmptyView() {
        if (reviews.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 删除评论后更新评论数量/刷新列表
     */
    public void onEventMainThread(DeleteNewsReviewEvent event) {
        // Failed events, events for other news and other review types are ignored.
        if (!event.success || event.getNewsId() != newsId || event.getReviewType() != 0) {
            return;
        }
        // The count drops before the list is searched, so it goes from 4 to 3 even if the review
        // id is not in the list.
        setReviewCount(getReviewCount() - 1);
        boolean hasChanged = false;
        for (NewsReviewModel model : reviews) {
            if (model.id == event.getReviewId()) {
                // Removing inside the for-each is only tolerated because the loop breaks right
                // away, before the iterator advances again.
                reviews.remove(model);
                hasChanged = true;
                break;
            }
        }
        if (hasChanged) {
            adapter.notifyDataSetChanged();
        }
        // Runs even when nothing was removed, so the views always match the list's emptiness.
        updateEmptyView();
    }

    /**
     * 回调给子类，通知新增了评论
     */
    public abstract void onReviewsChanged();

    private int getReviewCount() {
        return reviewListModel == null ? 0 : reviewListModel.review_count;
    }
}
