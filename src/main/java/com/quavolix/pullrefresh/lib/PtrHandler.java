package com.quavolix.pullrefresh.lib;

import android.view.View;

/**
 * Decides whether a pull may refresh, and does the refresh.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
