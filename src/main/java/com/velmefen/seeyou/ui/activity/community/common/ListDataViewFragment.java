/*
 * Fragment counterpart of ListDataViewActivity: each ILoadMoreView method sets one ListFooterUtil
 * footer state on the view from getListView, and does nothing while that view is null.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.view.View;

import com.oblatia.framework.ui.widgets.ListFooterUtil;

/**
 * <p/>
 * 可下拉刷新的列表分页Fragment
 */
public abstract class ListDataViewFragment extends RefreshableFragment implements ILoadMoreView {

    @Override
    public void showFooterLoading() {
        if (null != getListView()) {
            ListFooterUtil.getInstance().setListViewFooterState(getListView(), ListFooterUtil.ListViewFooterState.LOADING, "");//正在加载
        }
    }

    @Override
    public void showFooterHide() {
        if (null != getListView()) {
            // Hiding maps to the NORMAL footer state.
            ListFooterUtil.getInstance().setListViewFooterState(getListView(), ListFooterUtil.ListViewFooterState.NORMAL, "");
        }
    }

    @Override
    public void showFooterComplete() {
        if (null != getListView()) {
            // Unlike the other states, completion passes a fixed message for the footer instead of
            // an empty string.
            ListFooterUtil.getInstance().setListViewFooterState(getListView(), ListFooterUtil.ListViewFooterState.COMPLETE, "全看完啦~");
        }
    }

    @Override
    public void showFooterError() {
        if (null != getListView()) {
            ListFooterUtil.getInstance().setListViewFooterState(getListView(), ListFooterUtil.ListViewFooterState.ERROR, "");//加载失败
        }
    }

    /**
     * 显示Footer的列表视图
     */
    protected abstract View getListView();
}
