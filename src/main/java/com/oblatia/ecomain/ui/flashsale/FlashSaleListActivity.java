/*
 * Hosts the flash-sale screen by adding one FlashSaleMainFragment to R.id.container under its TAG.
 * The fragment's arguments are the intent extras with is_show_title_bar set to true. If the
 * manager already holds a fragment with that TAG, as after recreation, no second one is added.
 */
package com.oblatia.ecomain.ui.flashsale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.ui.EcoBaseActivity;

/**
 * 闪购页面承载Activity
 */
public class FlashSaleListActivity extends EcoBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale;
    }

    public static Intent getIntent(@NonNull Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FlashSaleListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows the activity to be started from a non-activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        setSwipeBackEnable(false);
        initFragment(savedInstanceState);
    }

    /**
     * 添加MainFragment
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentManager manager = getSupportFragmentManager();
        // Looking the fragment up by tag prevents a duplicate when the manager has restored the
        // earlier one.
        Fragment fragment = manager.findFragmentByTag(FlashSaleMainFragment.TAG);

        if (fragment == null) {
            // savedInstanceState is reused as the argument bundle: the intent extras are used only
            // when it is null, and an empty Bundle covers the case with no extras either.
            if (savedInstanceState == null && getIntent() != null) {
                savedInstanceState = getIntent().getExtras();
            }
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }

            savedInstanceState.putBoolean("is_show_title_bar", true);

            FragmentTransaction ft = manager.beginTransaction();
            fragment = FlashSaleMainFragment.newInstance(savedInstanceState, true);

            ft.add(R.id.container, fragment, FlashSaleMainFragment.TAG);
            // Commits even after state has been saved, at the cost of the transaction possibly
            // being lost on restore.
            ft.commitAllowingStateLoss();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
