package com.quavolix.pullrefresh.lib;

import com.quavolix.pullrefresh.lib.indicator.PtrIndicator;

/**
 * A header that follows the pull: reset (a), prepare (b), refresh begun (c), refresh complete (e),
 * and every position change.
 */
public interface PtrUIHandler {

    void a(PtrFrameLayout frame);

    void b(PtrFrameLayout frame);

    void c(PtrFrameLayout frame);

    void e(PtrFrameLayout frame);

    void a(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
