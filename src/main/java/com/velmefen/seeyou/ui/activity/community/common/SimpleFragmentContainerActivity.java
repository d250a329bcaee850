/*
 * Generic host Activity that shows one Fragment chosen at run time in R.id.fl_content. Callers
 * build its Intent with the fragment class name and optional extras; onCreate prefers a subclass's
 * getFragmentClassName, falls back to that extra, creates the fragment by reflection and commits
 * it, with arguments only from getArguments.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.StringUtils;

/**
 * <p/>
 * 简单Activity，用于承载其他Fragment
 */
public class SimpleFragmentContainerActivity extends PeriodBaseActivity {

    private static final String EXTRA_CLASS_NAME = "className";

    /**
     * 进入页面
     *
     * @param context
     */
    public static void enterActivity(Context context, Class clazz, Bundle bundle) {

        context.startActivity(getIntent(context, clazz, bundle));

    }

    public static Intent getIntent(Context context, Class clazz, Bundle bundle) {
        Intent intent = new Intent(context, SimpleFragmentContainerActivity.class);
        // putExtras runs after this, so a bundle key named className would replace the fragment
        // class name.
        intent.putExtra(EXTRA_CLASS_NAME, clazz.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK lets a non-Activity context start this Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarCommon.setCustomTitleBar(-1);
        String className = getFragmentClassName();
        if (StringUtils.isEmpty(className)) {

            className = getIntent().getStringExtra(EXTRA_CLASS_NAME);

        }
        if (!StringUtils.isEmpty(className)) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = null;
            try {
                // The class needs a public no-argument constructor; any failure is printed, leaves
                // fragment null, and the transaction then commits with nothing added.
                fragment = (Fragment) Class.forName(className).getConstructor().newInstance();
                // The bundle given to getIntent stays in the Intent extras; only getArguments
                // reaches the fragment.
                if (getArguments() != null)
                    fragment.setArguments(getArguments());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fragment != null) {
                ft.replace(R.id.fl_content, fragment);
            }
            // Commits even if the Activity state was already saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.layout_simple_container;
    }

    /**
     * 动态返回fragment的arguments
     *
     * @return
     */
    public Bundle getArguments() {
        return null;
    }


    /**
     * 动态返回fragment的类名
     *
     * @return
     */
    protected String getFragmentClassName() {
        return null;
    }
}
