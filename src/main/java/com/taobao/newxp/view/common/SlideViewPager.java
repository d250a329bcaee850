/*
 * ViewPager whose canScroll check can be forced to report that a child scrolls, which stops the
 * pager from claiming horizontal drags for paging while childScrollEnabled is set.
 */
package com.taobao.newxp.view.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class SlideViewPager
extends ViewPager {
    private boolean childScrollEnabled = false;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
        // When enabled, any view under any touch point counts as scrollable by any dx; when
        // disabled, ViewPager's own test applies.
        return this.childScrollEnabled ? true : super.canScroll(view, checkView, dx, x, y);
    }

    public boolean isCanChildScroll() {
        return this.childScrollEnabled;
    }

    public void setCanChildScroll(boolean canChildScroll) {
        this.childScrollEnabled = canChildScroll;
    }
}
