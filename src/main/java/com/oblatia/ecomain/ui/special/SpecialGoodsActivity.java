/*
 * Hosts a single SpecialGoodsFragment under the tag "main_special_goods" in the special goods
 * container. getIntent builds the launch intent carrying brand_area_id. onCreate looks the
 * fragment up by tag first, so one already held by the fragment manager is reused and only a fresh
 * instance is added.
 */
package com.oblatia.ecomain.ui.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

/**
 *
 * 专场详情
 *
 */

public class SpecialGoodsActivity extends EcoBaseActivity {

    public static Intent getIntent(Context context, long brandAreaId) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandAreaId);
        intent.setClass(context, SpecialGoodsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);

        // After recreation the fragment manager restores the tagged fragment itself; adding a new
        // one here would stack a second copy.
        Fragment f = getSupportFragmentManager().findFragmentByTag("main_special_goods");
        SpecialGoodsFragment fragment;
        boolean isNeedAddFragment = false;
        if (f instanceof SpecialGoodsFragment) {
            fragment = (SpecialGoodsFragment) f;
        } else {
            fragment = new SpecialGoodsFragment();
            isNeedAddFragment = true;
        }

        if (isNeedAddFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.special_goods_container, fragment, "main_special_goods");
            // commitAllowingStateLoss does not throw when the activity's state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fragment is looked up again after the default back handling and, if still present,
        // has isCustomTitleBar called.
        Fragment f = getSupportFragmentManager().findFragmentByTag("main_special_goods");
        if (f instanceof SpecialGoodsFragment) {
            SpecialGoodsFragment fragment = (SpecialGoodsFragment) f;
            fragment.isCustomTitleBar();
        }
    }
}
