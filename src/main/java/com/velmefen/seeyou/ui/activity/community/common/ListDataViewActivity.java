/*
 * Refreshable Activity that also implements ILoadMoreView by setting the footer of the view from
 * getListView through ListFooterUtil. Each method maps to one footer state, loading, normal,
 * complete or error, with empty text, and does nothing when getListView returns null; subclasses
 * must supply that list view.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.view.View;

import com.oblatia.framework.ui.widgets.ListFooterUtil;

/**
 * <p/>
 * 可下拉刷新的列表分页Activity
 */
public abstract class ListDataViewActivity extends RefreshableActivity implements ILoadMoreView {

    @Override
    public void showFooterLoading() {
        if (null != getListView()) {
            ListFooterUtil.getInstance().setListViewFooterState(getListView(), ListFooterUtil.ListViewFooterState.LOADING, "");//正在加载
        }
    }

    @Override
    public void showFooterHide() {
        if (null != getListView()) {
            // Hiding the footer maps to the NORMAL state rather than a separate hidden state.
            ListFooterUtil.getInstance().setListViewFooterState(getListView(), ListFooterUtil.ListViewFooterState.NORMAL, "");
        }
    }

    @Override
    public void showFooterComplete() {
        if (null != getListView()) {
            ListFooterUtil.getInstance().setListViewFooterState(getListView(), ListFooterUtil.ListViewFooterState.COMPLETE, "");//加载完成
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
