package com.oblatia.period.base.loader.helper;

import android.view.View;

import com.levylin.loader.helper.intf.IRefreshViewHelper;
import com.levylin.loader.helper.listener.OnRefreshListener;
import com.quavolix.pullrefresh.lib.PtrDefaultHandler;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;

/**
 * The pull-to-refresh of a ListLoader's list: a pull asks the loader to refresh, and the loader
 * ends the refresh when the page has come.
 */
public class RefreshViewHelper implements IRefreshViewHelper {

    private final PtrFrameLayout refreshLayout;

    public RefreshViewHelper(PtrFrameLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void refreshComplete() {
        refreshLayout.refreshComplete();
    }
}
