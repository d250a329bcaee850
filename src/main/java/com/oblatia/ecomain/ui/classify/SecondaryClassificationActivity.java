/*
 * Hosts the secondary category list. On creation it records a page statistic, sets up the title
 * bar and adds a SecondaryClassificationFragment under a fixed tag, with the launching intent's
 * extras as its arguments. A fragment already held under that tag, as after a restore, is reused
 * and keeps its earlier arguments. Back presses run the default handling and then reach the
 * fragment. A new intent only records the statistic again and leaves the fragment unchanged.
 * Destruction pops the statistics model for the page's source code.
 */
package com.oblatia.ecomain.ui.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

/**
 * 二级分类分类列表页
 */
public class SecondaryClassificationActivity extends EcoBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_secondary_classification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        //页面统计
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("024000000");
        setStatisticsCurPage("024000000");
        //初始化界面
        boolean isCreate = true;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("secondary_classification_tag");
        SecondaryClassificationFragment secondaryClassificationFragment;
        if (fragment instanceof SecondaryClassificationFragment) {
            isCreate = false;
            secondaryClassificationFragment = (SecondaryClassificationFragment) fragment;
        } else {
            secondaryClassificationFragment = new SecondaryClassificationFragment();
        }
        if (isCreate) {
            // A null intent, or one without extras, leaves the new fragment with null arguments.
            secondaryClassificationFragment.setArguments((getIntent() != null ? getIntent().getExtras() : null));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.secondary_classification_container, secondaryClassificationFragment, "secondary_classification_tag");
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("secondary_classification_tag");
        if (fragment instanceof SecondaryClassificationFragment) {
            ((SecondaryClassificationFragment) fragment).handleBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("024000000");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().popModelForSource("024");
    }
}
