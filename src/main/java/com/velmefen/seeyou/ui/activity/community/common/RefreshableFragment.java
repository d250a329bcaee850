/*
 * Fragment counterpart of RefreshableActivity: each IRefreshView call is forwarded to the
 * PullToRefreshBase from getRefreshableView and does nothing while that widget is null, and
 * isDataViewVisible reports whether it is VISIBLE.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.view.View;

/**
 * <p/>
 * 可下拉刷新Fragment
 */
public abstract class RefreshableFragment extends CommunityBaseFragment implements IRefreshView {

    @Override
    public void onRefreshComplete() {

        if (getRefreshableView() != null) {
            getRefreshableView().onRefreshComplete();
        }
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        if (null != getRefreshableView()) {
            getRefreshableView().setPullToRefreshEnabled(enable);
        }
    }

    @Override
    public boolean isDataViewVisible() {
        // Reports not visible when the refreshable view is null.
        return getRefreshableView() != null && getRefreshableView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRefreshViewVisibility(int visibility) {
        if (getRefreshableView() != null) {
            // Takes a View visibility constant; any value but View.VISIBLE makes isDataViewVisible
            // return false.
            getRefreshableView().setVisibility(visibility);;
        }
    }

    @Override
    public void setRefreshing() {
        if (getRefreshableView() != null) {
            getRefreshableView().setRefreshing();
        }
    }
}
