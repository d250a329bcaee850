/*
 * Base Fragment counterpart of CommunityBaseActivity: it keeps the Activity it was attached to,
 * forwards loading, no-data and no-network states to getLoadingView with a null guard, and
 * detaches the presenter from getPresenter in onDestroy before calling super.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.app.Activity;

import com.oblatia.framework.ui.views.LoadingView;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.oblatia.period.base.activity.PeriodBaseFragment;

/**
 * <p/>
 * Fragment 基类
 */
public abstract class CommunityBaseFragment extends PeriodBaseFragment implements ICommonView {
    /**
     * Set in onAttach(Activity), so getActivityInstance returns null before the fragment is first
     * attached; nothing here clears it on detach.
     */
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Activity getActivityInstance() {
        return activity;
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
    public void onDestroy() {

        // A null presenter is skipped; otherwise it is detached before the superclass destroy
        // runs.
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
