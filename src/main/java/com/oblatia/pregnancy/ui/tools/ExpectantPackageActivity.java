/*
 * Shows two tabbed pages of ExpectantPackageFragment, the first built with state 1 and titled for
 * the mother, the second with state 2 and titled for the baby. The add action on the right of the
 * title bar starts ExpectantPackageAddActivity through Helper.startNewTaskActivity.
 */
package com.oblatia.pregnancy.ui.tools;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageActivity extends PregnancyActivity {

    @Bind(R.id.tabs) TabLayout tabs;
    @Bind(R.id.pager) ViewPager pager;

    ExpectantPackageAdapter pagerAdapter;
    List<ExpectantPackageFragment> fragments = new ArrayList<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expectant_package);
        onExtraAction();
        setupPager();
    }

    private void onExtraAction() {
        titleBarCommon.setTitleRes(R.string.expectant_package_title);
        titleBarCommon.setRightText(R.string.add);
        titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.startNewTaskActivity(ExpectantPackageActivity.this, ExpectantPackageAddActivity.class);
            }
        });
    }

    private void setupPager() {
        ExpectantPackageFragment motherFrg = new ExpectantPackageFragment();
        Bundle motherCon = new Bundle();
        // The two pages' arguments differ only in the "state" value, with 1 going to the first
        // page, which ExpectantPackageAdapter titles as the mother page.
        motherCon.putInt("state", 1);
        motherFrg.setArguments(motherCon);
        fragments.add(motherFrg);
        ExpectantPackageFragment babyFrg = new ExpectantPackageFragment();
        Bundle babyCon = new Bundle();
        babyCon.putInt("state", 2);
        babyFrg.setArguments(babyCon);
        fragments.add(babyFrg);
        // Pages are added in order before the adapter is built, because position 0 gets the mother
        // title and every other position gets the baby title.
        pagerAdapter = new ExpectantPackageAdapter(this, getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // The tabs are taken from the adapter's page titles, so this call follows setAdapter.
        tabs.setupWithViewPager(pager);
    }
}
