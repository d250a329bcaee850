package com.quavolix.news.ui.novel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.news.R;
import com.oblatia.period.base.activity.PeriodBaseActivity;

public class NovelActivity extends PeriodBaseActivity {

    private static final String TAG = NovelActivity.class.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_novel_index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment();
    }

    /**
     * The home fragment is added under a tag, and only when no fragment with that tag
     * was already restored, so a recreate does not stack a second one.
     */
    public void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = NovelHomeFragment.newInstance();
            transaction.add(R.id.fragment_container, fragment, TAG);
        }

        transaction.commit();
    }
}
