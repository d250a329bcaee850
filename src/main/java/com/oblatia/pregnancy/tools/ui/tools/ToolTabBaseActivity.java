/*
 * Base activity that shows a sliding tab strip over a pager, with week-labelled tabs by default.
 * onCreate sets the layout, lets the subclass read the launching intent through handleIntent, then
 * finds the views and wires a TabAdapter to the pager and tab layout, in that order. The adapter
 * takes its titles from addWeekTitles. It creates each page as a new instance of the subclass's
 * getFragmentClass, with arguments filled by fillFragmentArgs for that position. A subclass may
 * override getLayoutId, but its layout must hold every id that initViews looks up.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.widget.SlidingTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class ToolTabBaseActivity extends PregnancyToolBaseActivity {
    protected CustomViewPager viewPager;
    protected LoadingView loadingView;
    protected SlidingTabLayout tabLayout;
    protected TabAdapter tabAdapter;
    protected RelativeLayout rootView;
    protected LinearLayout tabContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        setContentView(layoutId);
        // handleIntent runs before initViews, so anything a subclass reads from the intent is
        // ready when setupViewPager creates the adapter and its titles.
        handleIntent(getIntent());
        initViews();
    }

    protected int getLayoutId() {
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

        setupViewPager();
    }

    protected void setupViewPager() {
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * tab标签
     *
     * @param titles tab标签
     */
    protected void addWeekTitles(List<String> titles) {
        // The bound is inclusive, so this adds 43 titles, 0周 through 42周, and getCount returns 43
        // unless a subclass overrides this method.
        for (int i = 0; i <= 42; i++) {
            titles.add(i + "周");
        }
    }

    public class TabAdapter extends FragmentStatePagerAdapter {
        //tab标签
        List<String> titles;

        public TabAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<String>();
            // addWeekTitles belongs to the outer activity, so a subclass override decides the tab
            // count when the adapter is built during setupViewPager.
            addWeekTitles(titles);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Every page uses the same fragment class, so the position-specific bundle filled here
            // is the only thing that tells one page from another.
            fillFragmentArgs(position, bundle);
            return Fragment.instantiate(ToolTabBaseActivity.this, getFragmentClass().getName(), bundle);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        public Fragment getCurrentPrimaryItem() {
            Field field = null;
            Fragment mCurrentPrimaryItem = null;
            try {
                // Reads the superclass's private mCurrentPrimaryItem field by reflection. If the
                // lookup or read throws, the stack trace is printed and null is returned.
                field = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
                field.setAccessible(true);
                mCurrentPrimaryItem = (Fragment) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mCurrentPrimaryItem;
        }
    }

    protected abstract void fillFragmentArgs(int position, Bundle bundle);

    protected abstract Class<?> getFragmentClass();
}
