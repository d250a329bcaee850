/*
 * Base screen that hosts a pager of web-view tip fragments under a custom title bar. onCreate sets
 * the layout, lets the subclass read its intent through handleIntent, and then builds the views in
 * initViews. There a TabAdapter takes page titles from fillTabTitles and pages from
 * createFragment, and the title bar is registered with ProtocolUIManager afterwards and
 * unregistered in onDestroy. Back presses and the left button go to the shown fragment's
 * handleBack and finish the screen only when no current fragment is found. By default it offers 43
 * week tabs in a sliding tab strip.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.TipsDetailController;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;
import com.oblatia.pregnancy.tools.widget.SlidingTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class TipsSelectBaseActivity extends PregnancyToolBaseActivity {

    protected RelativeLayout titleBar;
    protected TextView titleText;
    protected TextView closeButton;
    protected ImageView leftButton;
    protected View divider;
    protected LinearLayout tabContainer;
    protected SlidingTabLayout tabLayout;
    protected CustomViewPager viewPager;
    ImageView slidingLeft;
    protected TabAdapter tabAdapter;
    //是否显示指示器
    protected boolean showIndicator = true;
    /**
     * Subclasses set this before initViews runs to hide the tab strip and show the divider
     * instead.
     */
    protected boolean useSlidingTabs = true;
    /**
     * Updated on every page selection.
     */
    protected int currentPage;
    /**
     * When true, updateTitle leaves the title text alone.
     */
    protected boolean useDefaultTitle = false;
    @Inject
    TipsDetailController mTipsDetailController;
    private ImageView nightMask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_tips_tab_select);
        // handleIntent runs before initViews so that any data it sets, such as the list that
        // fillTabTitles counts, is ready when the adapter is built.
        handleIntent(getIntent());
        initViews();
        // Registration needs titleBar, which is only looked up in initViews.
        ProtocolUIManager.getInstance().registerTitleBar(titleBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProtocolUIManager.getInstance().unRegisterTitleBar(titleBar);
    }

    protected void handleIntent(Intent intent) {

    }

    private void updateTitle() {
        if (!useDefaultTitle) {
            // Only a subclass that leaves the default title off gets getDefaultTitle written into
            // the title text.
            titleText.setText(getDefaultTitle());
        }
    }

    /**
     * Text shown in the title bar when useDefaultTitle is false.
     */
    protected abstract String getDefaultTitle();

    protected void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        nightMask = (ImageView) findViewById(R.id.iv_webview_mengban);
        titleBar = (RelativeLayout) findViewById(R.id.rl_custom_title_bar);
        titleText = (TextView) findViewById(R.id.web_tv_title);
        closeButton = (TextView) findViewById(R.id.web_tv_close);
        leftButton = (ImageView) findViewById(R.id.web_iv_left);
        divider = findViewById(R.id.divider);
        // The close button starts hidden; a TipsDetailEvent with action 4 shows it.
        closeButton.setVisibility(View.GONE);

        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        // The adapter's constructor calls fillTabTitles, so the page count is fixed here from
        // whatever data the subclass holds at this moment.
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabContainer = (LinearLayout) findViewById(R.id.llTabLayout);
        slidingLeft = (ImageView) findViewById(R.id.slidingLeft);

        // Without sliding tabs the strip container is hidden and a plain divider is shown; with
        // them the strip is bound to the pager.
        if (!useSlidingTabs) {
            tabContainer.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTab);
            tabLayout.setViewPager(viewPager);
        }
        updateTitle();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Each page change is logged as a click event under one fixed event name.
                AnalysisClickAgent.onEvent(getApplicationContext(), "jrzsts-hdqh");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes at once, skipping the fragment's back handling.
                finish();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackClick();
            }
        });
        updateNightMask();
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the left button.
        handleBackClick();
    }

    public void handleBackClick() {
        if (tabAdapter != null) {
            // Every page must be a TipsWebViewBaseFragment or this cast throws; a null current
            // fragment, such as after a failed reflective read, falls through to finish.
            TipsWebViewBaseFragment fragment = (TipsWebViewBaseFragment) tabAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.handleBack();
                return;
            }
        }
        finish();
    }

    /**
     * 设置夜间模式遮罩
     */
    private void updateNightMask() {
        try {
            // Any exception from the night-mode lookup is logged and leaves the mask as the layout
            // set it.
            if (BeanManager.getInstance().getIsNightMode(this)) {
                nightMask.setVisibility(View.VISIBLE);
            } else {
                nightMask.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only action 4 is handled here; other actions are ignored.
     */
    public void onEventMainThread(TipsDetailEvent event) {
        if (event != null) {
            switch (event.action) {
                case 4:
                    closeButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Called by TabAdapter.getItem for each page the pager needs, with position from 0 up to one
     * less than the fillTabTitles count.
     */
    protected abstract Fragment createFragment(int position);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pages are built on demand through createFragment and, as with any FragmentStatePagerAdapter,
     * may be destroyed and rebuilt from saved state as the user pages.
     */
    protected class TabAdapter extends FragmentStatePagerAdapter {
        List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
            // Titles are filled only once, so later changes to the subclass's data do not change
            // getCount.
            fillTabTitles(titles);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * 获取当前正在显示的fragment
         */
        public Fragment getCurrentFragment() {
            Fragment fragment = null;
            try {
                // Reads the adapter's private mCurrentPrimaryItem field by reflection; any failure
                // is logged and yields null.
                Field field = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
                field.setAccessible(true);
                fragment = (Fragment) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        /**
         * 获取当前所有的fragment
         */
        public List<Fragment> getFragments() {
            List<Fragment> fragments = null;
            try {
                Field field = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
                field.setAccessible(true);
                // Reads the private mFragments field the same way; a failure is ignored and
                // returns null.
                fragments = (List<Fragment>) field.get(this);
            } catch (Exception e) {

            }
            return fragments;
        }

        /**
         * 获取指定位置附近的fragment的list
         */
        public List<Fragment> getAdjacentFragments(int position, int num) {
            List<Fragment> fragments = getFragments();
            List<Fragment> results = null;
            // Returns null, not an empty list, when the fragments cannot be read or position is
            // past their end.
            if (fragments != null && fragments.size() > position) {
                results = new ArrayList<>();
                // Clamps the window to the list: for position 1, num 2 and 5 fragments, left is 0
                // and right is 3, so indices 0, 2 and 3 are returned where those slots are
                // non-null.
                int left = position - num > 0 ? position - num : 0;
                int right = position + num < fragments.size() ? (position + num) : fragments.size() - 1;
                for (int i = left; i <= right; i++) {
                    if (i != position && fragments.get(i) != null) {
                        results.add(fragments.get(i));
                    }
                }
            }
            return results;
        }
    }

    /**
     * 默认填充0到42周的标签标题
     * @param list
     */
    protected void fillTabTitles(List<String> list) {
        // The inclusive bound gives 43 titles, "0周" through "42周", and so 43 pages.
        for (int i = 0; i <= 42; i++) {
            list.add(i + "周");
        }
    }

}
