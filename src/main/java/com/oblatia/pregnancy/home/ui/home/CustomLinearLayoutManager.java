/*
 * LinearLayoutManager whose vertical scrolling can be switched off. scrollEnabled starts false, so
 * it does not scroll vertically until setScrollEnabled(true) is called.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    boolean scrollEnabled;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean z) {
        this.scrollEnabled = z;
    }

    // scrolling is only allowed while enabled
    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }
}
