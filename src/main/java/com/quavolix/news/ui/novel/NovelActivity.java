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
     * The tag lookup finds nothing, because the add below passes no tag, so a new fragment is
     * added each time. After a recreate this can stack one over a restored fragment.
     */
    public void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = NovelHomeFragment.newInstance();
        }

        transaction.add(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
