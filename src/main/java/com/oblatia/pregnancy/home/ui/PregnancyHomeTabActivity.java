/*
 * Base for screens that show one fragment page per pregnancy week, 0 through 42, in a swipeable
 * pager with a sliding tab strip. onCreate sets the layout, lets subclasses read the intent, then
 * finds the views and connects the adapter. Subclasses supply a single fragment class and fill
 * each page's arguments; every page is created from that class through Fragment.instantiate.
 */
package com.oblatia.pregnancy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.widget.SlidingTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class PregnancyHomeTabActivity extends PregnancyHomeBaseActivity {

    protected LinearLayout tabContainer;
    protected RelativeLayout rootView;
    protected SlidingTabLayout tabLayout;
    protected CustomViewPager viewPager;
    protected LoadingView loadingView;

    protected TabAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Runs before initViews, so any values a subclass reads from the intent are set before the
        // adapter is created.
        handleIntent(getIntent());
        initViews();
    }

    protected int getLayoutResId() {
        return R.layout.public_layout_tab;
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rlRootView);
        tabContainer = (LinearLayout) findViewById(R.id.llTabLayout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        setupAdapter();
    }

    protected void setupAdapter() {
        adapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    protected void fillWeekTitles(List<String> titles) {
        // Adds 43 titles, from "0周" to "42周", and that count becomes the page count.
        for (int i = 0; i <= 42; i++) {
            titles.add(i + "周");
        }
    }

    protected abstract void fillPageArgs(int pageIndex, Bundle args);

    protected abstract Class<?> getFragmentClass();

    public class TabAdapter extends FragmentStatePagerAdapter {

        List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
            // Titles are filled once, here in the constructor, so getCount stays fixed for the
            // adapter's lifetime.
            fillWeekTitles(titles);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call gets a fresh Bundle, because FragmentStatePagerAdapter may destroy and
            // recreate a page, calling getItem again for the same position.
            Bundle args = new Bundle();
            fillPageArgs(position, args);
            return Fragment.instantiate(PregnancyHomeTabActivity.this,
                    getFragmentClass().getName(),
                    args);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        // Reads the adapter's private current primary item via reflection
        public Fragment getCurrentFragment() {
            Field mCurrentView = null;
            Fragment mCurrentFragment = null;
            try {
                mCurrentView = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
                mCurrentView.setAccessible(true);
                // Returns null when the field cannot be read or when no page has been made primary
                // yet.
                mCurrentFragment = (Fragment) mCurrentView.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mCurrentFragment;
        }
    }
}
