/*
 * Keeps the activity in step with the pager. On each page selection it stores the page index,
 * reapplies the current mode to that page, retitles the screen and logs an event for the mode; the
 * scroll callbacks do nothing.
 */
package com.oblatia.pregnancy.ui.main;

import android.support.v4.view.ViewPager;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;

class BchaoAndSiwei$2 implements ViewPager.OnPageChangeListener {
    final BchaoAndSiwei activity;

    BchaoAndSiwei$2(BchaoAndSiwei siwei) {
        this.activity = siwei;
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int position) {
        this.activity.currentPage = position;
        if (this.activity.adapter != null) {
            // Reapplies the mode to the newly selected page, since pages are inflated showing
            // the B-scan view.
            this.activity.adapter.updateVisibility(this.activity.mode, this.activity.currentPage);
        }
        // The title is the one-based week, so page 0 reads as week 1 and page 39 as week 40.
        this.activity.getTitleBarCommon().setTitle(StringToolUtils.buildString(Integer.valueOf(this.activity.currentPage + 1), "周"));
        // Mode 1 is the 3D view; any other value logs the B-scan event.
        if (this.activity.mode == 1) {
            AnalysisClickAgent.onEvent(this.activity.getApplicationContext(), "swcc-qhzs");
        } else {
            AnalysisClickAgent.onEvent(this.activity.getApplicationContext(), "bc-qhzs");
        }
    }
}
