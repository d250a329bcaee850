/*
 * Base Activity for community screens that fulfils ICommonView by forwarding the loading, no-data
 * and no-network states to the LoadingView from getLoadingView, doing nothing when that is null.
 * getLoadingView and isDataViewVisible come from a superclass or subclass, and each subclass hands
 * over its presenter through getPresenter so it can be detached on destroy.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.app.Activity;

import com.oblatia.framework.ui.views.LoadingView;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.oblatia.period.base.activity.PeriodBaseActivity;

/**
 * <p/>
 * Activity 基类
 */
public abstract class CommunityBaseActivity extends PeriodBaseActivity implements ICommonView {

    @Override
    public Activity getActivityInstance() {
        return this;
    }

    @Override
    public void showLoading() {
        if (getLoadingView() != null) {
            getLoadingView().setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void hideLoading() {

        if (getLoadingView() != null) {
            getLoadingView().hide();
        }
    }

    @Override
    public void showNoData() {
        if (getLoadingView() != null) {
            getLoadingView().setStatus(LoadingView.STATUS_NODATA);
        }
    }

    @Override
    public void showNoneNetwork() {

        if (getLoadingView() != null) {
            getLoadingView().setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    @Override
    protected void onDestroy() {

        // A null presenter is skipped; otherwise it is detached before super.onDestroy runs.
        if (getPresenter() != null) {
            getPresenter().detach();
        }
        super.onDestroy();
    }

    /**
     * 返回 Presenter
     *
     * @return
     */
    protected abstract IPresenter getPresenter();

}
