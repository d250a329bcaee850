package com.quavolix.pullrefresh.lib;

import com.quavolix.pullrefresh.lib.indicator.PtrIndicator;

/**
 * A header that follows the pull: reset, prepare, refresh begun, refresh complete,
 * and every position change.
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
