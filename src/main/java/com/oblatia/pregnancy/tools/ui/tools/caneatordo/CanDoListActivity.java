/*
 * Shows a category's items in four swipeable tabs. Each tab is a CanEatOrDoSearchFragment filtered
 * by an "allow" value. The category id and title come from the launching intent. Switching tabs
 * sends an analytics event named after the tab. A list item tapped inside a fragment comes back
 * through onItemClick, which opens the detail screen when the item is a CanDoListDO.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.ui.tools.SearchBaseFragment;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以做（不可以）列表
 *
 */
public class CanDoListActivity extends PregnancyToolBaseActivity implements SearchBaseFragment.SearchFragmentCallbacks {
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_TITLE = "title";

    ViewPager viewPager;

    private int categoryId;
    private String title;

    @Override
    protected void initInject() {
        if (configSwitch.isEnabled(0)) {
            PregnancyToolApp.inject(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_do_list);
        // Runs before initViews so the title bar gets the title and the pager's fragments get the
        // category id.
        getIntentData(getIntent());
        initViews();
    }

    /**
     * With no extras, categoryId stays 0 and title stays null.
     */
    public void getIntentData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            categoryId = bundle.getInt(EXTRA_CATEGORY_ID, 0);
            title = bundle.getString(EXTRA_TITLE);
        }
    }

    private void initViews() {
        titleBarCommon.setTitle(title);
        AdvancedPagerSlidingTabStrip tabs = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        viewPager = (ViewPager) findViewById(R.id.pager);
        final CanDoPagerAdapter adapter = new CanDoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int pos) {
                // For example, selecting position 2 sends the text of R.string.careful as "type".
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", adapter.getTypeName(pos));
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnz-shx", map);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onItemClick(Object obj) {
        // Items of any other type are ignored.
        if (obj instanceof CanDoListDO) {
            CanDoListDO item = (CanDoListDO) obj;
            PregnancyToolDock.enterToolActivity.startCanDoDetail(this, item.getId(), item.getTitle());
        }
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    public void onItemClickStatistics() {
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * allowValues and titleIds are parallel arrays: position i uses allowValues[i] and
     * titleIds[i], and getCount takes titleIds.length, so both arrays must keep the same length.
     * For example, position 3 filters by allow 3 and is titled R.string.forbit.
     */
    public class CanDoPagerAdapter extends FragmentStatePagerAdapter {
        private final int[] allowValues = new int[]{0, 1, 2, 3};
        private final int[] titleIds = new int[]{R.string.all, R.string.candu, R.string.careful, R.string.forbit};

        public CanDoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titleIds[position]);
        }

        /**
         * FragmentStatePagerAdapter can destroy pages and request them again, so each call builds
         * a new fragment from arguments. categoryId is read at that moment, and "from" is always
         * 3.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("allow", allowValues[position]);
            args.putInt("CategoryId", categoryId);
            args.putInt("from", 3);
            return Fragment.instantiate(CanDoListActivity.this, CanEatOrDoSearchFragment.class.getName(), args);
        }

        @Override
        public int getCount() {
            return titleIds.length;
        }

        /**
         * Unlike getPageTitle, an out-of-range position does not throw here; it returns an empty
         * string so the analytics call still gets a value.
         */
        public String getTypeName(int position) {
            String result = "";
            try {
                result = PregnancyToolApp.getContext().getString(titleIds[position]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
