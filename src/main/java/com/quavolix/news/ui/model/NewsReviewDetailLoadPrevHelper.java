package com.quavolix.news.ui.model;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.levylin.loader.listener.OnLoadListener;
import com.quavolix.news.model.NewsReviewDetailModel;

/**
 * 评论详情从某条回复打开时：列表滚回顶部，就加载那条之前的回复（加载中显示 headLoading），
 * 放到列表前面，并停在原来看的那条上
 */
public class NewsReviewDetailLoadPrevHelper extends RecyclerView.OnScrollListener {
    private final Activity activity;
    private final RecyclerView recyclerView;
    private final NewsReviewDetailDataModel dataModel;
    private final View headLoading;
    private boolean loading;

    public NewsReviewDetailLoadPrevHelper(Activity activity, RecyclerView recyclerView,
                                          NewsReviewDetailDataModel dataModel, View headLoading) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.dataModel = dataModel;
        this.headLoading = headLoading;
    }

    public void attach() {
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
            loadPrev();
        }
    }

    private void loadPrev() {
        if (loading || !dataModel.hasPrev() || activity.isFinishing()) {
            return;
        }
        loading = true;
        final int sizeBefore = dataModel.getList().size();
        headLoading.setVisibility(View.VISIBLE);
        dataModel.loadPrev(new OnLoadListener<NewsReviewDetailModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NewsReviewDetailModel data) {
                loading = false;
                headLoading.setVisibility(View.GONE);
                int added = dataModel.getList().size() - sizeBefore;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (added > 0 && layoutManager instanceof LinearLayoutManager) {
                    // 头部占第一个位置，原来的第一条回复现在在 added 条之后
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(added + 1, 0);
                }
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                headLoading.setVisibility(View.GONE);
            }
        });
    }
}
