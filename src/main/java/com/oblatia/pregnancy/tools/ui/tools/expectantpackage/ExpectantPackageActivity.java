/*
 * Shows a tab strip over a pager of two ExpectantPackageFragment pages, keyed MOTHER_FRAGMENT
 * (argument state 1) and BABY_FRAGMENT (state 2), and copies the shown page's count and price text
 * into the two statistics views. currentFragmentKey tracks the shown page. The page-change
 * listener updates it and then refreshes the statistics, and setStaticNumAndPrice writes only when
 * asked about that page. The title bar's right text opens ExpectantPackageAddActivity.
 * ExpectantPackageFTool.onCreate runs when the pager is built and onDestory runs in finish, where
 * the static isFirstInitAd is also cleared.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.util.ExpectantPackageFTool;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.widget.NoScrollViewPager;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

public class ExpectantPackageActivity extends PregnancyToolBaseActivity {

    TextView staticsNumView;
    TextView staticsPriceView;
    AdvancedPagerSlidingTabStrip tabStrip;
    NoScrollViewPager viewPager;

    /**
     * Holds the two fragments put in initPager; this same map instance is given to the adapter,
     * which reads its pages from it by key.
     */
    Map<String, ExpectantPackageFragment> fragments = new HashMap<>();

    ExpectantPackageAdapter adapter;

    /**
     * Starts on the mother key to match setCurrentItem(0); it must stay one of the two keys in
     * fragments, because the click listener and setStaticNumAndPrice use
     * fragments.get(currentFragmentKey) directly.
     */
    String currentFragmentKey = MOTHER_FRAGMENT;

    /**
     * Static, so every instance shares it, and after the first finish it stays false for the rest
     * of the process.
     */
    public static boolean isFirstInitAd = true;// 页面关闭后置为false

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expectant_package);
        // initViews must run first, since initPager uses viewPager, tabStrip and staticsNumView,
        // which are looked up there.
        initViews();
        initPager();
    }

    private void initViews() {
        titleBarCommon.setTitle(R.string.expectant_package_title);
        titleBarCommon.setRightText(R.string.add);
        titleBarCommon.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisClickAgent.onEvent(ExpectantPackageActivity.this, "dcb-tj");
                Helper.startActivity(ExpectantPackageActivity.this, ExpectantPackageAddActivity.class);
            }
        });

        tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.pager);

        staticsNumView = (TextView) findViewById(R.id.tv_statics_num);
        staticsPriceView = (TextView) findViewById(R.id.tv_statics_price);
    }

    private void initPager() {
        ExpectantPackageFTool.onCreate(this);
        ExpectantPackageFragment motherFragment = new ExpectantPackageFragment();
        Bundle bundle = new Bundle();
        // The state argument is all that tells the two otherwise identical fragment instances
        // apart: 1 for the mother page, 2 for the baby page.
        bundle.putInt("state", 1);
        motherFragment.setArguments(bundle);

        fragments.put(MOTHER_FRAGMENT, motherFragment);

        ExpectantPackageFragment babyFragment = new ExpectantPackageFragment();
        bundle = new Bundle();
        bundle.putInt("state", 2);
        babyFragment.setArguments(bundle);

        fragments.put(BABY_FRAGMENT, babyFragment);

        // The adapter maps position 0 to MOTHER_FRAGMENT and any other position to BABY_FRAGMENT;
        // the onPageSelected branch below relies on the same mapping.
        adapter = new ExpectantPackageAdapter(this, getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);

        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the mother page and every other position is the baby page. The key
                // is updated before setStaticNumAndPrice is called so that its equality check
                // passes for the newly shown page.
                if (position == 0) {
                    AnalysisClickAgent.onEvent(ExpectantPackageActivity.this, "dcb-mm");
                    currentFragmentKey = MOTHER_FRAGMENT;
                } else {
                    AnalysisClickAgent.onEvent(ExpectantPackageActivity.this, "dcb-bb");
                    currentFragmentKey = BABY_FRAGMENT;
                }
                setStaticNumAndPrice(currentFragmentKey);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setCurrentItem(0);

        staticsNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the count text asks the visible fragment to scroll to its ready goods,
                // then logs an event that depends on which page is shown.
                fragments.get(currentFragmentKey).scrollToReadyGoods();
                if (MOTHER_FRAGMENT.equals(currentFragmentKey)) {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "dcb-mmyb");
                } else {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "dcb-bbyb");
                }
            }
        });
    }

    public static final String MOTHER_FRAGMENT = "mother_fragment";
    public static final String BABY_FRAGMENT = "baby_fragment";

    /**
     * Copies the statistics text from the fragment under the current key only when fragmentKey
     * equals it; for example, while the baby page is shown, a call with MOTHER_FRAGMENT changes
     * nothing.
     */
    public void setStaticNumAndPrice(String fragmentKey) {
        if (currentFragmentKey.equals(fragmentKey)) {
            staticsNumView.setText(fragments.get(currentFragmentKey).getStatisticsNumText());
            staticsPriceView.setText(fragments.get(currentFragmentKey).getStatisticsPriceText());
        }
    }

    /**
     * Switches to the other page unless the argument is empty or already the current key. It
     * toggles between positions 0 and 1 based on the current key rather than mapping the argument
     * to a position, and the resulting onPageSelected updates currentFragmentKey.
     */
    public void chnageTab(String currentFragment) {
        if (TextUtils.isEmpty(currentFragment) || currentFragmentKey.equals(currentFragment))
            return;
        if (currentFragmentKey.equals(MOTHER_FRAGMENT)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the activity's own finish and passes the hash code of the inherited context
        // field.
        ExpectantPackageFTool.onDestory(context.hashCode());
        isFirstInitAd = false;
    }
}
