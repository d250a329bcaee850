/*
 * Hosts a SpecialTabCategoryMainFragment for one brand area, started with the brand area id as an
 * intent extra. onCreate sets up the title bar, adds the fragment unless one with its tag already
 * exists, and turns off swipe-back.
 */
package com.oblatia.ecomain.ui.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;

public class SpecialTabCategoryActivity extends EcoBaseActivity {

    private static final String TAG = SpecialTabCategoryActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_tab_category;
    }

    /**
     * @param context
     * @param brandAreaId 品牌馆id
     */
    public static void enterActivity(Context context, long brandAreaId) {
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandAreaId);
        intent.setClass(context, SpecialTabCategoryActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as enterActivity without starting it.
     */
    public static Intent getIntent(Context context,long brandAreaId){
        Intent intent = new Intent();
        intent.putExtra("brand_area_id", brandAreaId);
        intent.setClass(context, SpecialTabCategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);

        isBackgroundTaskAllowed();
        setSwipeBackEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void isBackgroundTaskAllowed() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Every intent extra, including brand_area_id, is forwarded to the fragment along with
        // is_show_title_bar set to true; with no extras the bundle holds only that flag.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_show_title_bar", true);
        // After a recreation the fragment manager may already hold the fragment under this tag,
        // and then no second one is added.
        SpecialTabCategoryMainFragment tabCategoryFragment = (SpecialTabCategoryMainFragment) fm.findFragmentByTag(SpecialTabCategoryMainFragment.TAG);
        if (tabCategoryFragment == null) {

            Fragment fragment = SpecialTabCategoryMainFragment.newInstance(bundle,false);
            ft.add(R.id.layout_special_tab_root, fragment, SpecialTabCategoryMainFragment.TAG);
            // commitNow runs the add at once, so the fragment exists when onCreate continues.
            ft.commitNowAllowingStateLoss();
        }
    }

}
