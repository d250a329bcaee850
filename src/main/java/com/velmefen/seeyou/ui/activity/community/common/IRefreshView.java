/*
 * Pull-to-refresh contract: it exposes the PullToRefreshBase widget and lets callers finish or
 * start a refresh, enable pulling and set the widget's visibility.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

/**
 * <p/>
 * 刷新View接口
 */
public interface IRefreshView {

    void onRefreshComplete();

    PullToRefreshBase getRefreshableView();

    void setPullToRefreshEnable(boolean enable);

    /**
     * 设置刷新视图可见
     *
     * @param visibility
     */
    void setRefreshViewVisibility(int visibility);

    void setRefreshing();
}
