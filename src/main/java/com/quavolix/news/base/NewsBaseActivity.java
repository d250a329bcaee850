/*
 * Portrait-only base activity that sets the title from getTitleText and then runs initViews,
 * handleArguments and initListeners in that order. Argument handling can therefore use the views,
 * and listeners can use the loaded arguments.
 */
package com.quavolix.news.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.oblatia.period.base.activity.PeriodBaseActivity;

public abstract class NewsBaseActivity extends PeriodBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        titleBarCommon.setTitle(getTitleText());

        initViews();
        handleArguments(savedInstanceState);
        initListeners();
    }

    protected abstract String getTitleText();

    protected abstract void handleArguments(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initListeners();
}
