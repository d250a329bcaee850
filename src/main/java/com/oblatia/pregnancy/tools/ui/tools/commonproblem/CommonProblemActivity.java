/*
 * Shows common problems as tabbed pages. onCreate takes the role mode from the injected controller
 * and the source tag from the intent, installs a custom title bar with a tab strip and search and
 * back buttons, and then builds the ViewPager. CommonProblemPagerAdapter supplies the pages and
 * maps the role mode to a start page. Page switches after the initial one are logged with the mode
 * and the one-based page number.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CommonProblemController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

public class CommonProblemActivity extends PregnancyToolBaseActivity {
    /**
     * The source tag read from this extra is passed both to the search screen and to the pager
     * adapter.
     */
    public static final String EXTRA_FROM = "from";

    private int roleMode;

    private ViewPager viewPager;
    private AdvancedPagerSlidingTabStrip tabStrip;
    private ImageView searchButton;
    private ImageView goBackButton;

    @Inject
    CommonProblemController mController;

    /**
     * Starts true so that the onPageSelected fired by jumping to the start page is not logged. It
     * is cleared by that first callback, or in initViewPager when no jump happens.
     */
    private boolean ignoreFirstPageSelect = true;

    private CommonProblemPagerAdapter pagerAdapter;
    private String fromSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_problem);

        // initData runs first because roleMode and fromSource feed the search click and the
        // adapter, and setupTitleBar must precede initViewPager because it binds tabStrip.
        initData();
        setupTitleBar();
        initViewPager();
    }

    private void initData() {
        roleMode = mController.getRoleMode();
        fromSource = getIntent().getStringExtra(EXTRA_FROM);
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.common_problem_titlebar);
        tabStrip = (AdvancedPagerSlidingTabStrip) titleBarCommon.findViewById(R.id.tabs);
        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));

        searchButton = (ImageView) titleBarCommon.findViewById(R.id.ivSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyToolDock.enterToolActivity.startKnowledgeSearch(CommonProblemActivity.this,1,null,null,false,fromSource);
                AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "mmzd-ss");
            }
        });

        goBackButton = (ImageView) titleBarCommon.findViewById(R.id.ivGoback);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new CommonProblemPagerAdapter(getSupportFragmentManager(), this,fromSource);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!ignoreFirstPageSelect) {
                    AnalysisClickAgent.onEventWithParam(CommonProblemActivity.this, new AnalysisClickAgent.Param("mmzd-qhsf")
                            .append("mode", StringUtils.buildString(roleMode, "-", position + 1)));
                } else {
                    // This first callback comes from setCurrentItem below and only consumes the
                    // skip flag.
                    ignoreFirstPageSelect = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set before the strip is attached, so the strip has pages to build its
        // tabs from.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // If indexOfMode returns the page already shown, ViewPager does not fire onPageSelected,
        // so there is no first selection to skip.
        // A mode not in the list (-1) opens the first page, as setCurrentItem clamps it.
        int startIndex = Math.max(pagerAdapter.indexOfMode(roleMode), 0);
        if (startIndex == viewPager.getCurrentItem()) {
            ignoreFirstPageSelect = false;
        }
        viewPager.setCurrentItem(startIndex);
    }
}
