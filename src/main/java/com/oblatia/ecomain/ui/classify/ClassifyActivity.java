/*
 * Hosts the category page. On creation it records a page statistic, sets up the title bar and adds
 * a single ClassifyFragment to the container under a fixed tag. Looking up that tag first lets a
 * fragment that was restored with the activity be reused instead of adding a second copy. Back
 * presses run the default handling and then reach the fragment. Destruction pops the statistics
 * model for the page's source code.
 */
package com.oblatia.ecomain.ui.classify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

/**
 * 分类页容器
 */
public class ClassifyActivity extends EcoBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("005000000");
        setStatisticsCurPage("005000000");
        titleBarCommon.setCustomTitleBar(-1);
        boolean isCreate = true;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_main_calssify_tag");
        ClassifyFragment classifyFragment;
        if (fragment instanceof ClassifyFragment) {
            isCreate = false;
            classifyFragment = (ClassifyFragment) fragment;
        } else {
            classifyFragment = new ClassifyFragment();
        }
        if (isCreate) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.classify_container, classifyFragment, "fragment_main_calssify_tag");
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though the add may then be missing after a restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().popModelForSource("005");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_main_calssify_tag");
        if (fragment instanceof ClassifyFragment) {
            ((ClassifyFragment) fragment).handleBackPressed();
        }
    }
}
