/*
 * Common view contract for community screens: it exposes the host Activity, switches a LoadingView
 * between loading, no-data and no-network states, and reports whether the data view is visible.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.app.Activity;

import com.oblatia.framework.ui.views.LoadingView;

/**
 * <p/>
 * View 基类接口
 */
public interface ICommonView {

    /**
     * 获取Activity实例
     *
     * @return
     */
    Activity getActivityInstance();


    /**
     * 显示Loading视图
     */
    void showLoading();

    /**
     * 隐藏Loading视图
     */
    void hideLoading();

    /**
     * 显示无内容视图
     */
    void showNoData();

    /**
     * 显示无网络视图
     */
    void showNoneNetwork();

    LoadingView getLoadingView();

    boolean isDataViewVisible();
}
