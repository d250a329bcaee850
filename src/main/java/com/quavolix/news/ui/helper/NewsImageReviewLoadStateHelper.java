/*
 * Maps loader states onto a content view and a LoadingView: every state except content hides the
 * content as INVISIBLE and sets a LoadingView status. Empty results and first-load failures with a
 * network show the no-review tip and image. Failures after data exists keep the content and show a
 * toast. Reload only fires from the no-network state.
 */
package com.quavolix.news.ui.helper;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.levylin.loader.helper.intf.ILoadStateHelper;
import com.levylin.loader.helper.listener.OnReloadListener;
import com.quavolix.news.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * 图片评论加载状态帮助类
 *
 */
public class NewsImageReviewLoadStateHelper implements ILoadStateHelper {

    private LoadingView loadingView;
    private View contentView;

    public NewsImageReviewLoadStateHelper(View contentView, LoadingView loadingView) {
        this.contentView = contentView;
        this.loadingView = loadingView;

        //父布局显隐切换动画
        ViewGroup viewGroup = (ViewGroup) this.contentView.getParent();
        if (viewGroup != null) {
            viewGroup.setLayoutTransition(new LayoutTransition());
        }
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
    }

    @Override
    public void showLoading() {
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void showEmpty() {
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setStatus(LoadingView.STATUS_NODATA);
        loadingView.getResultTextView().setText(R.string.no_news_review_tip);
        loadingView.getImageView().setImageResource(R.drawable.apk_girltwo);
    }

    @Override
    public void showError(boolean isFirstLoad, Throwable e) {
        Context context = contentView.getContext();
        // On a first load, the content is replaced by a status view; on later loads the existing
        // content stays and only a toast is shown.
        if (isFirstLoad) {
            contentView.setVisibility(View.INVISIBLE);
            if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
                loadingView.getResultTextView().setText(R.string.no_news_review_tip);
                loadingView.getImageView().setImageResource(R.drawable.apk_girltwo);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {//有数据，数据加载失败，以toast的方式提示用户
            ToastUtils.showToast(context, com.oblatia.period.base.R.string.no_internetbroken);
        }
    }

    @Override
    public void setOnReloadListener(final OnReloadListener listener) {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the view is in the no-network state, so the empty state
                // cannot trigger a reload.
                if (loadingView.getStatus() == LoadingView.STATUS_NONETWORK) {
                    listener.onReload();
                }
            }
        });
    }
}
