package com.oblatia.period.base.loader.helper;

import android.view.View;

import com.levylin.loader.helper.intf.ILoadStateHelper;
import com.levylin.loader.helper.listener.OnReloadListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * The load state of a list: the list, the loading view while the first page loads, an empty or
 * failed state in the loading view (a tap on "no network" loads again).
 */
public class LoadStateHelper implements ILoadStateHelper {

    private static final int STATUS_LOADING = 111101;
    private static final int STATUS_EMPTY = 20200001;
    private static final int STATUS_NO_NETWORK = 30300001;

    private final View contentView;
    private final LoadingView loadingView;
    /** Whether the list is hidden while the loading view shows a state. */
    private final boolean hideContent;

    public LoadStateHelper(View contentView, LoadingView loadingView) {
        this(contentView, loadingView, true);
    }

    public LoadStateHelper(View contentView, LoadingView loadingView, boolean hideContent) {
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.hideContent = hideContent;
    }

    private void hideList() {
        if (hideContent) {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
    }

    public void showLoading() {
        hideList();
        loadingView.setStatus(STATUS_LOADING);
    }

    public void showEmpty() {
        hideList();
        loadingView.setStatus(STATUS_EMPTY);
    }

    /** A failed first page shows the failure; a failed later page keeps the list. */
    public void showError(boolean isFirstPage, Throwable e) {
        if (!isFirstPage) {
            return;
        }
        hideList();
        loadingView.setStatus(NetWorkStatusUtils.isNetworkAvailable(contentView.getContext())
                ? STATUS_EMPTY : STATUS_NO_NETWORK);
    }

    public void setOnReloadListener(final OnReloadListener listener) {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() == STATUS_NO_NETWORK) {
                    listener.onReload();
                }
            }
        });
    }
}
