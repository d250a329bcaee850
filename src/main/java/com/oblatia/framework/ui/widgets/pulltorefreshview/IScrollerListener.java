package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.view.View;

/**
 * Told each time a scrolling view moves.
 */
public interface IScrollerListener {
    void onScrollChanged(View view, int l, int t, int oldl, int oldt);
}
