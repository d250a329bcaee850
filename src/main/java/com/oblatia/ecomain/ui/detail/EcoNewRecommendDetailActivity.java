/*
 * Builds intents for a recommendation detail screen and hosts its single detail fragment. Both
 * static helpers put the item id and scheme as top-level extras under "item_id" and
 * "collect_to_recommend", and add FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it.
 * In onCreate the screen turns off swipe-back, sets the title bar, then adds the fragment.
 */
package com.oblatia.ecomain.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class EcoNewRecommendDetailActivity extends EcoBaseActivity {

    public static void enterActivity(Context context, String itemId, String scheme) {
        Intent intent = new Intent();
        intent.putExtra("item_id", itemId);
        intent.putExtra("collect_to_recommend", scheme);
        intent.setClass(context, EcoNewRecommendDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as enterActivity but returns it instead of starting it, so the caller
     * decides how to launch.
     */
    public static Intent getIntent(Context context, String itemId, String scheme) {
        Intent intent = new Intent();
        intent.putExtra("item_id", itemId);
        intent.putExtra("collect_to_recommend", scheme);
        intent.setClass(context, EcoNewRecommendDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setSwipeBackEnable(false);
        getTitleBar().setCustomTitleBar(-1);
        addDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    /**
     * The fragment gets an empty argument bundle. A new one is added only when none is found under
     * LOG_TAG, so the fragment restored after recreation is not duplicated.
     */
    private void addDetailFragment() {
        EcoNewRecommendDetailFragment fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Bundle args = new Bundle();
        fragment = (EcoNewRecommendDetailFragment)getSupportFragmentManager().findFragmentByTag(EcoNewRecommendDetailFragment.LOG_TAG);
        if (fragment == null){
            fragment = EcoNewRecommendDetailFragment.newInstance(args);
            ft.add(R.id.container, fragment, EcoNewRecommendDetailFragment.LOG_TAG);
            ft.commitAllowingStateLoss();
        }
    }
}
