/*
 * Hosts one SpecialConcertFragment in a container layout and offers static helpers that build the
 * intent for it. All three helpers put brand_area_id and activity_id and set
 * FLAG_ACTIVITY_NEW_TASK; launch and createIntent also add item_id and source, and launch adds
 * tab. A back press reports a page exit to AppStatisticsController.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.quavolix.eco.R;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.util.StringUtil;

/**
 * 特卖会场-详情
 *
 */
@SuppressLint("ResourceAsColor")
public class SpecialConcertActivity extends EcoBaseActivity {

    private final String tag = "SpecialConcertActivity";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an activity, such
     * as the application context.
     */
    public static void launch(Context context, int brandId, int activityId, int itemId, String source, String tab) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("source", source);
        intent.putExtra("tab", tab);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as launch except tab, returned unstarted so the caller decides how to start it.
     */
    public static Intent createIntent(Context context, int brandId, int activityId, int itemId, String source) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("source", source);
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Only the two ids are stored, each converted with StringUtil.parseIntSafe before being put as
     * an int.
     */
    public static void launchByStrings(Context context, String source, String brandId, String activityId, String tab) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", StringUtil.parseIntSafe(brandId));
        intent.putExtra("activity_id", StringUtil.parseIntSafe(activityId));
        intent.setClass(context, SpecialConcertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_eco_fragment_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the restore check, so the title bar is set on every creation, including
        // recreation.
        getTitleBar().setCustomLayout(-1);
        // After recreation the fragment manager restores the fragment added earlier, so adding
        // another would stack a duplicate.
        if (savedInstanceState != null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SpecialConcertFragment fragment = new SpecialConcertFragment();
        ft.add(R.id.container, fragment);
        // Does not throw if the state was already saved, though the transaction can then be lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        Log.d("seppppp", "finis()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit is reported after the default back handling, which normally finishes the
        // activity.
        AppStatisticsController.getInstance()
                .onPageExit();
    }
}
