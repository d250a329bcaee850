// Stand-in for com.levylin.loader.ListLoader (levylin Loader): loads a ListModel page by page and drives its
// helpers: the load state, the list (more pages at its end) and the pull to refresh.
package com.levylin.loader;

import com.levylin.loader.helper.intf.IListViewHelper;
import com.levylin.loader.helper.intf.ILoadStateHelper;
import com.levylin.loader.helper.intf.IRefreshViewHelper;
import com.levylin.loader.listener.OnLoadFailureListener;
import com.levylin.loader.listener.OnLoadListener;
import com.levylin.loader.listener.OnLoadSuccessListener;
import com.levylin.loader.model.impl.ListModel;

public class ListLoader<INFO, ITEM> {
    private final ListModel<INFO, ITEM> mModel;
    private IListViewHelper mListViewHelper;
    private IRefreshViewHelper mRefreshViewHelper;
    private ILoadStateHelper mLoadStateHelper;
    private OnLoadSuccessListener<INFO> mSuccessListener;
    private OnLoadFailureListener mFailureListener;
    private boolean mLoading;

    public ListLoader(ListModel<INFO, ITEM> model) {
        mModel = model;
    }

    public void setListViewHelper(IListViewHelper helper) {
        mListViewHelper = helper;
        helper.setOnLoadMoreListener(this::loadNext);
    }

    public void setRefreshViewHelper(IRefreshViewHelper helper) {
        mRefreshViewHelper = helper;
        helper.setOnRefreshListener(this::refresh);
    }

    public void setLoadStateHelper(ILoadStateHelper helper) {
        mLoadStateHelper = helper;
        helper.setOnReloadListener(this::load);
    }

    public void setOnLoadSuccessListener(OnLoadSuccessListener<INFO> listener) {
        mSuccessListener = listener;
    }

    public void setOnLoadFailureListener(OnLoadFailureListener listener) {
        mFailureListener = listener;
    }

    /** Loads the first page, showing the loading state meanwhile. */
    public void load() {
        mModel.preRefresh();
        if (mLoadStateHelper != null) {
            mLoadStateHelper.showLoading();
        }
        doLoad(true);
    }

    /** Loads the first page again, keeping what is shown until it comes. */
    public void refresh() {
        mModel.preRefresh();
        doLoad(true);
    }

    private void loadNext() {
        if (!mLoading && mModel.hasNext()) {
            doLoad(false);
        }
    }

    public void cancel() {
        mModel.cancel();
        mLoading = false;
    }

    private void doLoad(final boolean isRefresh) {
        mLoading = true;
        mModel.load(new OnLoadListener<INFO>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(INFO data) {
                mLoading = false;
                mModel.setData(isRefresh, data);
                if (mListViewHelper != null) {
                    mListViewHelper.setLoadMoreEnabled(mModel.hasNext());
                    mListViewHelper.notifyDataChanged();
                }
                if (mRefreshViewHelper != null) {
                    mRefreshViewHelper.refreshComplete();
                }
                if (mLoadStateHelper != null) {
                    if (mModel.isEmpty()) {
                        mLoadStateHelper.showEmpty();
                    } else {
                        mLoadStateHelper.showContent();
                    }
                }
                if (mSuccessListener != null) {
                    mSuccessListener.onSuccess(isRefresh, data);
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoading = false;
                if (mRefreshViewHelper != null) {
                    mRefreshViewHelper.refreshComplete();
                }
                if (mLoadStateHelper != null) {
                    mLoadStateHelper.showError(isRefresh, e);
                }
                if (mFailureListener != null) {
                    mFailureListener.onLoadFailure(isRefresh, e);
                }
            }
        });
    }
}
