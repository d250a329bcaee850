/*
 * Pages through randomly recommended tips in a ViewPager that has no sliding tabs and whose
 * adapter reports Integer.MAX_VALUE pages. Page 0 shows the URL from the intent extra. Each later
 * page loads a URL that a RandomTipEvent has cached for its position in urlsByPosition, or
 * requests a random tip itself using its position and the info extra. A left-swipe hint animates
 * until the first settled scroll clears it through the controller. As with the daily tips,
 * updateTitle polls every 500 ms for the current page to finish, then hands its WebView to
 * ProtocolUIManager; onPause and onDestroy clear it and onResume restores it.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.tools.event.RandomTipEvent;
import com.oblatia.pregnancy.tools.utils.ProtocolUtils;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 首页随机推荐类的Tips
 */
public class HomeRandomTipsActivity extends TipsSelectBaseActivity {

    public static final String KEY_URL = "url";
    public static final String KEY_INFO = "info";
    /**
     * Must contain a tips_id query parameter: initViews and createFragment cast and read its first
     * value, and that chain fails when the parameter is absent.
     */
    @ActivityExtra(KEY_URL)
    private String url;


    /**
     * Passed unchanged to every page, which uses it when requesting a random tip.
     */
    @ActivityExtra(KEY_INFO)
    private String info;

    private CustomWebView webView;

    /**
     * One count shared by every polling chain; onDestroy sets it to 0 to stop a pending poll.
     */
    private int retryCount = Integer.MAX_VALUE;

    /**
     * Maps pager position to tip URL. Position 0 is seeded from the url extra and the others are
     * filled by RandomTipEvent, so a page built after its event arrives loads without a request.
     */
    private Map<Integer, String> urlsByPosition = new TreeMap<Integer, String>();

    private boolean firstSelection = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; cleared after the first settled scroll.
        showHint = mTipsDetailController.isLeftSidingTipShown();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (tabAdapter != null) {
            HomeRandomTipsFragment homeDailyTipsFragment = (HomeRandomTipsFragment) tabAdapter.getCurrentFragment();
            if (homeDailyTipsFragment != null) {
                ProtocolUIManager.getInstance().setTopWebView(homeDailyTipsFragment.webView);
            }
        }
        // Runs on every resume, so the hint animation restarts while showHint is still true.
        updateNightMask();
    }

    /**
     * 是否显示左滑提示
     */
    boolean showHint;


    @Override
    public void handleBackClick() {
        super.handleBackClick();
    }

    private String tipsId = "";

    @Override
    protected void initViews() {
        // Cached before any page can be built, so page 0 finds the extra's URL in createFragment.
        cacheUrl(0, url);
        // parseUrlParams maps each key to a list of values and the first one is kept;
        // "…?tips_id=42" gives "42".
        tipsId = (String) ((List) ProtocolUtils.parseUrlParams(url).get("tips_id")).get(0);
        // Set before super.initViews so the base setup does not build sliding tabs.
        this.useSlidingTabs = false;
        super.initViews();

        // Replaces the adapter set up by the base class with the unbounded MaxAdapter.
        tabAdapter = new MaxAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HomeRandomTipsFragment homeRandomTipsFragment = ((HomeRandomTipsFragment) tabAdapter.getCurrentFragment());
                if (homeRandomTipsFragment != null) {
                    reportTipsFloor(homeRandomTipsFragment.getTipsId(), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The first settled scroll clears the stored flag through the controller and
                    // hides the hint.
                    if (showHint) {
                        mTipsDetailController.clearLeftSidingTip();
                        showHint = false;
                        updateNightMask();
                    }
                    updateTitle();
                }
            }
        });

        // updateTitle below starts polling without waiting for a scroll.
        viewPager.setCurrentItem(0);
        updateTitle();
    }

    /**
     * Same exposure record as the daily activity. Id 0, from a non-numeric tips_id, is not
     * reported.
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


    private void cacheUrl(int position, String url) {
        urlsByPosition.put(position, url);
    }

    /**
     * 每 500ms 检查一次当前页是否就绪，就绪后把它的 WebView 设为顶部 WebView
     */
    private void updateTitle() {
        // Like the daily version: every unfinished check uses up one of retryCount, and a null
        // current fragment ends the chain.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeRandomTipsFragment homeDailyTipsFragment = (HomeRandomTipsFragment) tabAdapter.getCurrentFragment();
                if (homeDailyTipsFragment != null && retryCount > 0) {
                    if (!homeDailyTipsFragment.pageFinished) {
                        retryCount--;
                        updateTitle();
                    } else {
                        ProtocolUIManager.getInstance().setTopWebView(homeDailyTipsFragment.webView);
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
    protected String getDefaultTitle() {
        return "";
    }


    /**
     * 页数不设上限的适配器
     */
    public class MaxAdapter extends TipsSelectBaseActivity.TabAdapter {

        public MaxAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    protected Fragment createFragment(int position) {
        // Every page gets the id parsed from the starting URL, not from the tip it displays. A
        // non-numeric value leaves it at 0.
        tipsId = (String) ((List) ProtocolUtils.parseUrlParams(url).get("tips_id")).get(0);
        long tsc_id = 0;
        try {
            tsc_id = Long.valueOf(tipsId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        HomeRandomTipsFragment homeRandomTipsFragment = new HomeRandomTipsFragment(titleBar, tsc_id);
        Bundle bundle = new Bundle();
        // Only positions with a cached URL get a url argument; the rest request a tip in loadTips.
        if (urlsByPosition.get(position) != null) {
            bundle.putString("url", urlsByPosition.get(position));
        }
        bundle.putString(KEY_INFO, info);

        bundle.putInt("position", position);

        // When currentPage is 0, only position 0 is foreground. Otherwise it is the page just
        // after currentPage, e.g. currentPage 3 marks position 4.
        if (currentPage == 0) {
            bundle.putBoolean("isForeground", position == 0);
        } else {
            bundle.putBoolean("isForeground", position == currentPage + 1);
        }

        homeRandomTipsFragment.setArguments(bundle);
        return homeRandomTipsFragment;
    }

    /**
     * 显示或隐藏左滑提示动画
     */
    private void updateNightMask() {
        if (showHint) {
            slidingLeft.setVisibility(View.VISIBLE);
            // The hint starts 2 s later and moves 10 dp right. A repeat count of 3 in REVERSE mode
            // gives four 500 ms legs (right, back, right, back), ending where it began.
            int time = 500;
            int distance = DeviceUtils.dip2px(this, 10f);
            final TranslateAnimation animation = new TranslateAnimation(0, distance, 0, 0);
            animation.setDuration(time);
            animation.setRepeatCount(3);
            /**
             * 动画结束后，view 保持最后一帧动画的状态。
             */
            animation.setFillAfter(true);
            /**
             * 每次重复时反向运动，来回往复
             */
            animation.setRepeatMode(Animation.REVERSE);
            /**
             * 设置插值器,设置为匀速
             */
            animation.setInterpolator(new LinearInterpolator());
            slidingLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slidingLeft.startAnimation(animation);
                }
            }, 2000);

        } else {
            // Removes any running or kept animation before hiding the hint.
            slidingLeft.clearAnimation();
            slidingLeft.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ProtocolUIManager.getInstance().setTopWebView(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending poll checks retryCount > 0 when it runs, so zero stops it at its next run.
        retryCount = 0;
        if (tabAdapter != null) {
            HomeRandomTipsFragment homeRandomTipsFragment = (HomeRandomTipsFragment) tabAdapter.getCurrentFragment();
            if (homeRandomTipsFragment != null) {
                homeRandomTipsFragment.pageFinished = true;
            }
        }
        ProtocolUIManager.getInstance().setTopWebView(null);
    }

    /**
     * The event's tipId is the requesting page's position, so a page created later at that
     * position loads the cached URL without asking again.
     */
    public void onEventMainThread(RandomTipEvent randomTipEvent) {
        if (!TextUtils.isEmpty(randomTipEvent.url)) {
            cacheUrl(randomTipEvent.tipId, randomTipEvent.url);
        }
    }

    /**
     * 构建 GA 上报的额外字段
     */
    @Override
    public HashMap<String, Object> buildGaExtra() {
        // tipsId always comes from the url extra, since createFragment parses that same URL again,
        // so dataId is the starting tip's id and is sent as a string.
        HashMap<String, Object> extra = super.buildGaExtra();
        {
            extra.put("dataId", tipsId);
            extra.put("dataType", "4");
            extra.put("entrance_id", 1);
        }
        return extra;
    }

}
