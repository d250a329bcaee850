/*
 * Shows forty pages of per-week scan images, opened at the week from the intent, with a radio
 * group that chooses B-scan or 3D display. Its two listener classes read and write the week,
 * currentPage, mode and adapter fields.
 */
package com.oblatia.pregnancy.ui.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.ui.PregnancyActivity;

public class BchaoAndSiwei extends PregnancyActivity {

    @Bind(R.id.rg_baby_item)
    RadioGroup rg;
    @Bind(R.id.vpBaby)
    ViewPager viewPager;
    int week;
    int currentPage;
    /**
     * 0 means the B-scan view and 1 the 3D view; the default 0 matches the button checked at
     * startup.
     */
    int mode;
    BchaoSanweiAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bchao_sanwei);
        onExtraAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onExtraAction() {
        if (getIntent().getExtras() != null) {
            week = getIntent().getExtras().getInt("week");
        }
        if (week > 40) {
            titleBarCommon.setTitle("40周");
        } else {
            titleBarCommon.setTitle(week + "周");
        }
        // Checking the button before attaching its listener, and setting the page before attaching
        // the page listener, keeps startup from logging events or retitling.
        rg.check(R.id.rbBchao);
        rg.setOnCheckedChangeListener(new BchaoAndSiwei$1(this));
        adapter = new BchaoSanweiAdapter(getApplicationContext());
        viewPager.setAdapter(adapter);
        // Page index is week minus one, clamped to 39; week 0 gives -1, which is clamped to
        // page 0.
        currentPage = week - 1;
        if (currentPage >= 40) {
            currentPage = 39;
        }
        if (currentPage < 0) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage);
        viewPager.setOnPageChangeListener(new BchaoAndSiwei$2(this));
    }
}
