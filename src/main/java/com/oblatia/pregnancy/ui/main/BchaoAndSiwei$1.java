/*
 * Reacts to the activity's mode radio group. When the checked id changes, it records an analytics
 * event, stores the mode in the activity and asks the adapter to show the matching view on the
 * current page.
 */
package com.oblatia.pregnancy.ui.main;

import android.widget.RadioGroup;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;

import java.util.HashMap;

class BchaoAndSiwei$1 implements RadioGroup.OnCheckedChangeListener {
    final BchaoAndSiwei activity;

    BchaoAndSiwei$1(BchaoAndSiwei siwei) {
        this.activity = siwei;
    }

    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        switch (arg1) {
            case R.id.rbSiwei:
                HashMap<String, String> mymap = new HashMap<String, String>();
                // The logged week is the raw intent extra, not the clamped page, so week 45 is
                // sent as 45.
                mymap.put("孕周", this.activity.week + "");
                AnalysisClickAgent.onEvent(this.activity.getApplicationContext(), "bbfy-swcc", mymap);
                this.activity.mode = 1;
                // The null check covers the gap in onExtraAction where this listener is registered
                // before the adapter is created.
                if (this.activity.adapter != null) {
                    this.activity.adapter.updateVisibility(1, this.activity.currentPage);
                    return;
                }
                return;
            case R.id.rbBchao:
                AnalysisClickAgent.onEvent(this.activity.getApplicationContext(), "bbfy-bc");
                this.activity.mode = 0;
                if (this.activity.adapter != null) {
                    this.activity.adapter.updateVisibility(0, this.activity.currentPage);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
