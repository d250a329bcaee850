package com.oblatia.pregnancy.tools.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;

/**
 * 全部工具页：单独打开的首页工具Tab（HomeToolsFragment）
 */
public class HomeToolsActivity extends PregnancyToolBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tools);
        titleBarCommon.setTitle(R.string.home_tools_title);
        if (savedInstanceState == null) {
            HomeToolsFragment fragment = new HomeToolsFragment();
            fragment.setArguments(HomeToolsFragment.newInstance(0));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initInject() {
        PregnancyToolApp.inject(this);
    }
}
