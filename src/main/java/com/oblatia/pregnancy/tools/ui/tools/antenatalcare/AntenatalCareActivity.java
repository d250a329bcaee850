/*
 * Shows antenatal-care content in a tabbed pager whose adapter is built from the controller's week
 * list, opening on a page chosen from the launching intent. onCreate logs a visit event, works out
 * the start page in parseIntent, sets the title and views, attaches a page listener, then builds
 * the adapter. An AntenatalCareEvent rebuilds the adapter. In the period app, the first
 * AddAntenatalCareImageEvent is recorded through a calendar stub. On destroy the controller's
 * loadAllData is called with false.
 */
package com.oblatia.pregnancy.tools.ui.tools.antenatalcare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.event.AddAntenatalCareImageEvent;
import com.oblatia.pregnancy.tools.event.AntenatalCareEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.tools.widget.SlidingTabLayout;

import java.util.List;

import javax.inject.Inject;

public class AntenatalCareActivity extends PregnancyToolBaseActivity {

    public final static String TAG_TIME = "time";//显示第几页
    public final static String TAG_ISFIRST = "isFirst";
    public final static String TAG_DAYS = "days";//根据days跳转到对用的周
    public final static String TAG_TITLE = "title";//标题

    SlidingTabLayout tabLayout;
    LoadingView loadingView;
    ViewPager viewPager;
    @Inject
    AntenatalCareController controller;
    String title;
    AntenatalCarePagerAdapter pagerAdapter;
    private boolean firstPageSelected = true;
    /**
     * One-based page number: setupPagerAdapter selects item weekIndex - 1, and -1 means not yet
     * resolved.
     */
    int weekIndex = -1;
    int days = 0;//根据days跳转到对用的周
    int biPosition;
    /**
     * Limits the image record to one call per activity instance.
     */
    boolean biRecorded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antenatal_care);
        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjdxqy");
        parseIntent(getIntent());
        initViews();
        setupPageListener();
        loadPages();
    }

    private void parseIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // TAG_DAYS takes priority over TAG_TIME when both extras are present.
            if (intent.hasExtra(TAG_DAYS)) {
                days = intent.getIntExtra(TAG_DAYS, 0);
            } else if (intent.hasExtra(TAG_TIME)) {
                weekIndex = intent.getExtras().getInt(TAG_TIME, -1);
            }
            //根据days跳转到对用的周
            if (days > 0) {
                List<Integer> weekList = controller.getWeekList();
                for (int i = 0; i < weekList.size(); i++) {
                    if (weekList.get(i) == days) {
                        weekIndex = i + 1;
                        break;
                    } else if (weekList.get(i) > days) {
                        weekIndex = i;//此处为显示前减去一个位置
                        break;
                    }
                }
                // Reached when days exceeds every entry or the list is empty, and then the cap
                // value 13 is used.
                if (weekIndex == -1) {
                    weekIndex = 13;
                }
            }
            // Caps the index at 13. A negative index falls back to the controller's progress
            // value, and to 1 if that is also negative. These checks run only when the intent
            // carries extras.
            if (weekIndex > 13) {
                weekIndex = 13;
            } else if (weekIndex < 0) {
                weekIndex = controller.getProgressDays(this);
                if (weekIndex < 0)
                    weekIndex = 1;
            }
            title = intent.getExtras().getString(TAG_TITLE);
            if (App.isPeriodApp()) {
                // Reads from getIntent() rather than the parameter; as called from onCreate both
                // are the same intent.
                biPosition = getIntent().getIntExtra("biposition", -1);
            }
        }
    }

    private void initViews() {
        if (TextUtils.isEmpty(title)) {
            titleBarCommon.setTitle(getString(R.string.antenatalcare_detail));
        } else {
            titleBarCommon.setTitle(title);
        }
        if (App.isPeriodApp()) {
            titleBarCommon.setRightText(R.string.tool_bscan);
            titleBarCommon.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // days / 7 gives whole weeks, so 120 days becomes 17, and -1 is passed when no
                    // day count was given.
                    int week = days != 0 ? days / 7 : -1;
                    PregnancyToolDock.enterToolActivity.startBScan(AntenatalCareActivity.this, week);
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjbg-bcdjd");
                }
            });
        }

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first selection is skipped, so only later page changes are logged.
                if (!firstPageSelected) {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjsjb-qhzs");
                } else {
                    firstPageSelected = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadPages() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // Clicking the loading view reruns this whole sequence, which builds a fresh adapter.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPages();
            }
        });
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        loadingView.setStatus(0);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        setupPagerAdapter();
    }

    private void setupPagerAdapter() {
        // A new adapter is built from the current week list on every call, so loadPages and the
        // event handler both replace whatever adapter is attached.
        pagerAdapter = new AntenatalCarePagerAdapter(getSupportFragmentManager(), controller.getWeekList(), this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(weekIndex - 1);
    }

    public void onEventMainThread(AntenatalCareEvent event) {
        loadingView.setStatus(0);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        setupPagerAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.loadAllData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(AddAntenatalCareImageEvent event) {
        // Only the first image event in the period app is recorded. biPosition is -1 when the
        // launching intent had no biposition extra.
        if (App.isPeriodApp() && !biRecorded) {
            biRecorded = true;
            ToolToCalendarStub stub = ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class);
            stub.recordBi(QuavolixFramework.getContext(), event.imageId, biPosition, stub.getBiRecordActionUse());
        }
    }
}
