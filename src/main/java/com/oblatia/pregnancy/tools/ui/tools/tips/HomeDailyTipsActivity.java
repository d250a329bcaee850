/*
 * Shows day-by-day tips in a ViewPager. The tab titles depend on the role mode: 294 pregnancy days
 * written as weeks and days in mode 1, or 2193 days counted from the baby's birthday and written
 * as years, months and days in mode 3. Each page is a HomeDailyTipsFragment built from the
 * tipsDetail extra and a 1-based day index. When a page is selected it reports a tip exposure,
 * sends GA visible and gone events for the new and previous tip ids held in lastTipsId, and logs
 * click events. After scrolling settles, updateTitle polls every 500 ms until the current page has
 * finished loading, then hands that page's WebView to ProtocolUIManager; onPause and onDestroy
 * clear it again and onResume restores it.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class HomeDailyTipsActivity extends TipsSelectBaseActivity {

    /**
     * 第一次选中页面时不上报切换统计
     */
    private boolean firstSelection = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Read from the KEY_MODEL extra. Every page takes its id and tsc_id from it, so createFragment
     * needs it set; getDefaultTitle, onPageSelected and buildGaExtra allow null.
     */
    @ActivityExtra(KEY_MODEL)
    private TipsDetailDO tipsDetail;

    /**
     * Page to open first, from the KEY_INDEX extra. Pager position p loads day p + 1, so an index
     * of 0 opens day 1.
     */
    @ActivityExtra(KEY_INDEX)
    private int index;

    /**
     * WebView last handed to ProtocolUIManager by updateTitle.
     */
    private CustomWebView webView;
    public static final String KEY_INDEX = "index";
    public static final String KEY_MODEL = "data";

    @Override
    protected String getDefaultTitle() {
        // Falls back to an empty title when no model extra was given.
        return tipsDetail != null ? tipsDetail.getTsc_name() : "";
    }

    @Override
    public void handleBackClick() {
        super.handleBackClick();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered before setCurrentItem(index), so the jump to the starting page can itself
        // arrive as a selection; firstSelection keeps that first call out of the "jrjy-qhzs"
        // event.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Works from the adapter's current fragment, not from position; the cast holds
                // because createFragment only builds HomeDailyTipsFragment pages.
                HomeDailyTipsFragment homeDailyTipsFragment = (HomeDailyTipsFragment) tabAdapter.getCurrentFragment();
                if (homeDailyTipsFragment != null) {
                    // reportTipsFloor drops id 0, which getTipsId returns until the page's
                    // TipEvent has delivered a tip.
                    reportTipsFloor(homeDailyTipsFragment.getTipsId(), position);

                    HashMap<String, Object> gaParams = new HashMap<String, Object>();
                    long tipsId = homeDailyTipsFragment.getTipsId();
                    gaParams.put("dataId", tipsId);
                    gaParams.put("dataType", "4");
                    gaParams.put("entrance_id", "1");
                    GaController.getInstance(PregnancyToolApp.getContext()).reportHomePageVisible(gaParams);
                    // For example, swiping from tip 12 to tip 15 sends visible for 15, then gone
                    // for 12. On the first selection lastTipsId is still 0, so only visible is
                    // sent. If the new page has not loaded yet, tipsId is 0, lastTipsId drops back
                    // to 0 and the next swipe sends no gone event.
                    if (lastTipsId > 0) {
                        HashMap<String, Object> gaParams2 = new HashMap<String, Object>();
                        gaParams2.put("dataId", lastTipsId);
                        gaParams2.put("dataType", "4");
                        gaParams2.put("entrance_id", "1");
                        GaController.getInstance(PregnancyToolApp.getContext()).reportHomePageGone(gaParams2);
                    }
                    lastTipsId = tipsId;
                }

                if (!firstSelection) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Role mode 1 uses the prepare/baby-out subtitle; every other mode uses the
                    // mother subtitle.
                    map.put("mode", (mTipsDetailController.getRoleMode() == 1 ? getString(R.string.mode_prepare_babyout_sub_title) : getString(R.string.mode_mother_sub_title)));
                    if (tipsDetail != null) {
                        map.put("category", tipsDetail.getTsc_name());
                    }
                    AnalysisClickAgent.onEvent(HomeDailyTipsActivity.this, "jrjy-qhzs", map);
                } else {
                    firstSelection = false;
                }
                // Sent on every selection, including the first.
                AnalysisClickAgent.onEventWithParam(PregnancyToolApp.getContext(), (new AnalysisClickAgent.Param("ckts")).append("来源", "今日建议"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Polling starts only once a scroll has settled, and each settle starts a new
                // chain of delayed checks.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateTitle();
                }
            }
        });

        // The updateTitle call below covers the case where no scroll-state change follows the
        // initial jump.
        viewPager.setCurrentItem(index);
        updateTitle();
    }

    /**
     * 构建 GA 上报的额外字段
     */
    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Until a selection has recorded a tip, dataId is the model's own id; after that it is the
        // most recently selected tip. When tipsDetail is null nothing is added. Here entrance_id
        // is the integer 1, while onPageSelected sends the string "1".
        HashMap<String, Object> extra = super.buildGaExtra();
        if (tipsDetail != null) {
            if (this.lastTipsId == 0) {
                extra.put("dataId", tipsDetail.getId());
                extra.put("dataType", "4");
            } else {
                extra.put("dataId", lastTipsId);
                extra.put("dataType", "4");
            }
            extra.put("entrance_id", 1);
        }
        return extra;
    }

    /**
     * 0 means no tip recorded yet. Only onPageSelected writes it.
     */
    private long lastTipsId;

    /**
     * Builds an exposure record with floor set to the pager position and action 2. Id 0 (tip not
     * loaded) is never reported.
     */
    private void reportTipsFloor(long tsc_id, int position) {
        if (tsc_id != 0) {
            HomeTipsStaticDO homeTipsStaticDO = new HomeTipsStaticDO();

            homeTipsStaticDO.tips_id = String.valueOf(tsc_id);
            homeTipsStaticDO.floor = position;
            homeTipsStaticDO.from = "今日建议切换天数";
            homeTipsStaticDO.action = 2;

            mTipsDetailController.reportTipExposure(this, homeTipsStaticDO);
        }
    }

    /**
     * Shared across every updateTitle chain, so the total number of polls in this activity's life
     * is capped, not the number per page; onDestroy sets it to 0 to end a pending poll.
     */
    private int retryCount = Integer.MAX_VALUE;

    /**
     * 每 500ms 检查一次当前页是否就绪，就绪后把它的 WebView 设为顶部 WebView
     */
    private void updateTitle() {
        // Each check that finds the page unfinished uses up one of retryCount and schedules the
        // next check.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeDailyTipsFragment homeDailyTipsFragment = (HomeDailyTipsFragment) tabAdapter.getCurrentFragment();
                // A null current fragment or a used-up count ends the chain with no further retry.
                if (homeDailyTipsFragment != null && retryCount > 0) {
                    // Keeps rescheduling every 500 ms while the fragment's pageFinished flag is
                    // false; the switch happens only once it is true.
                    if (!homeDailyTipsFragment.pageFinished) {
                        retryCount--;
                        updateTitle();
                    } else {
                        tabAdapter.getAdjacentFragments(currentPage, 1);
                        ProtocolUIManager.getInstance().setTopWebView(homeDailyTipsFragment.webView);

                        // The reference moves to the new page's WebView, which is then asked to
                        // run androidGetInfo.
                        webView = homeDailyTipsFragment.webView;

                        if (webView != null) {
                            webView.loadUrl("javascript:androidGetInfo()");
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void fillTabTitles(List<String> tabTitles) {
        // Titles drop zero parts. If toWeeksAndDays(i) returns {3, 2} the title is "3周2天"; {0, 5}
        // gives "5天" and {4, 0} gives "4周". Title p is for day p + 1, matching the index argument
        // in createFragment.
        if (mTipsDetailController.getRoleMode() == 1) {
            for (int i = 1; i <= 294; i++) {
                int values[] = PregnancyUtil.toWeeksAndDays(i);
                String week = values[0] > 0 ? StringUtils.concat(values[0], "周") : "";
                String day = values[1] > 0 ? StringUtils.concat(values[1], "天") : "";
                tabTitles.add(week + day);
            }
        } else if (mTipsDetailController.getRoleMode() == 3) {
            Calendar tipsEndCal = mTipsDetailController.getBabyBirthday();
            for (int i = 0; i < 2193; i++) {
                // Cloned so that adding days never moves the birthday calendar, which is reused on
                // every pass.
                Calendar tipsStartCal = (Calendar) tipsEndCal.clone();
                tipsStartCal.add(Calendar.DAY_OF_YEAR, i);
                int[] dates = PregnancyUtil.getYearMonthDayDiff(tipsStartCal, tipsEndCal);
                String year = dates[0] > 0 ? StringUtils.concat(dates[0], "岁") : "";
                String month = dates[1] > 0 ? StringUtils.concat(dates[1], "个月") : "";
                String day = dates[2] > 0 ? StringUtils.concat(dates[2], "天") : "";
                tabTitles.add(year + month + day);
            }
        }
    }

    @Override
    protected Fragment createFragment(int position) {
        // Every page gets the model's id and the shared titleBar through the constructor.
        HomeDailyTipsFragment homeDailyTipsFragment = new HomeDailyTipsFragment(titleBar, tipsDetail.getId());
        Bundle bundle = new Bundle();
        // Made 1-based: position 0 asks for day 1, which matches the first tab title.
        bundle.putInt("index", position + 1);
        bundle.putInt("category", tipsDetail.getTsc_id());

        // When currentPage is 0, no page is foreground because position + 1 is never 0. Otherwise
        // only the page at position == currentPage is foreground, e.g. currentPage 4 marks
        // position 4.
        if (currentPage == 0) {
            bundle.putBoolean("isForeground", position + 1 == 0);
        } else {
            bundle.putBoolean("isForeground", position + 1 == currentPage + 1);
        }

        homeDailyTipsFragment.setArguments(bundle);
        return homeDailyTipsFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending poll checks retryCount > 0 when it runs, so zero stops it at its next run.
        retryCount = 0;
        // Marks the current fragment's page finished and clears the top WebView so the global manager
        // keeps no reference to this activity's view.
        if (tabAdapter != null) {
            HomeDailyTipsFragment homeDailyTipsFragment = (HomeDailyTipsFragment) tabAdapter.getCurrentFragment();
            if (homeDailyTipsFragment != null) {
                homeDailyTipsFragment.pageFinished = true;
            }
        }
        ProtocolUIManager.getInstance().setTopWebView(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume hands the WebView back to the manager.
        ProtocolUIManager.getInstance().setTopWebView(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabAdapter != null) {
            HomeDailyTipsFragment homeDailyTipsFragment = (HomeDailyTipsFragment) tabAdapter.getCurrentFragment();
            if (homeDailyTipsFragment != null) {
                ProtocolUIManager.getInstance().setTopWebView(homeDailyTipsFragment.webView);
            }
        }
    }
}
