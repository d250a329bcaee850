/*
 * Shows a row of home tabs above a ViewPager, with subclasses supplying both views through
 * findViewPager and findTabStrip. initView registers this fragment on the sticky EventBus, finds
 * the views and installs an empty adapter. setTabs later replaces that adapter with one filled
 * from HomeTabInfo entries and links the strip to the pager. Each tab's type drives its behaviour:
 * findTabIndex maps a type to a position, reportTabExposure maps the current page's type to a
 * statistics tab, and onTabReselected posts a refresh event chosen by type. HomeContainerEvent
 * messages from the bus show, select or refresh tabs.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsHomeClassifyRefreshEvent;
import com.oblatia.app.common.event.HomeContainerEvent;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.pregnancy.home.homeTab.HomeTabInfo;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.event.HomeToolsEvent;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 选项卡 Fragment 基类
 */
public abstract class HomeTabBaseFragment extends PregnancyHomeBaseFragment {

    /**
     * 选项卡布局
     */
    protected RelativeLayout tabLayout;

    /**
     * 选项卡适配器
     */
    protected HomeTabAdapter adapter;

    /**
     * 选项卡颜色条
     */
    protected AdvancedPagerSlidingTabStrip tabStrip;

    /**
     * 选项卡页面容器
     */
    protected ViewPager viewPager;

    /**
     * 当前选中的 tab
     */
    protected int currentTab = 0;

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    @Override
    @Cost
    protected void initView(View view) {
        // Unregistering first means a second initView call on the same instance does not register
        // the subscriber twice; registerSticky then also delivers a HomeContainerEvent posted
        // before this fragment existed.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().registerSticky(this);
        super.initView(view);
        initTabs(view);
        // The pager gets an empty adapter now, so it has one before setTabs supplies the real tab
        // list.
        createAdapter();
        viewPager.setAdapter(adapter);
    }

    /**
     * 初始化tab
     */
    private void initTabs(View view) {
        tabLayout = (RelativeLayout) view.findViewById(R.id.llTabLayout);
        viewPager = findViewPager(view);
        tabStrip = findTabStrip(view);
        tabStrip.setOnTabClickListener(new AdvancedPagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // A click on the recommend tab always resets it, whether or not it was already
                // current; any other tab runs the reselect action only when the clicked index
                // equals currentTab.
                boolean isRecommend = isRecommendTab(index);
                if (isRecommend) {
                    resetRecommendTab();
                } else if (currentTab == index || isRecommend) {
                    onTabReselected();
                }
            }
        });

    }

    /**
     * True only when index is the position of the first type-7 tab and the strip reports that tab
     * as added; with no type-7 tab findTabIndex gives -1, which no click index of 0 or more
     * matches.
     */
    public boolean isRecommendTab(int index) {
        int tabPosition = findTabIndex(7);
        if (index == tabPosition) {
            final boolean isAdd = tabStrip != null && tabStrip.isTabAdded(tabPosition);
            return isAdd;
        }
        return false;
    }

    /**
     * 依据传入的items数组，设置首页的分类tab
     *
     * @param lists 数组
     */
    public void setTabs(@NotNull List<HomeTabInfo> lists) {
        // Each call builds a new adapter, replacing the one installed by initView or by an earlier
        // setTabs.
        adapter = new HomeTabAdapter(getChildFragmentManager(), tabStrip);
        // A single tab hides the whole tab bar, two or more show it, and an empty or null list
        // leaves the visibility as it was.
        if (lists != null && lists.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (lists != null && lists.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        adapter.setTabInfos(lists);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 切换到首页tab
     */
    public void selectTab(int index, boolean isSmoothScroll) {
        // Smooth mode goes through scrollToTab, otherwise setCurrentTab; nothing happens until
        // findTabStrip has supplied the strip.
        if (tabStrip != null) {
            if (isSmoothScroll) {
                tabStrip.scrollToTab(index);
            } else {
                tabStrip.setCurrentTab(index);
            }
        }
    }


    /**
     * 切换到标签
     */
    public void showTab(int tabType) {
        // Turns a tab type into a position, moves the pager there and records exposure; a type
        // with no tab (position -1) is ignored.
        if (viewPager != null && adapter.getCount() > 0) {
            int position = findTabIndex(tabType);
            if (position >= 0 && position < adapter.getCount()) {
                viewPager.setCurrentItem(position);
                reportTabExposure();
            }
        }
    }

    /**
     * Returns the first position whose type matches, or -1 when there is no adapter, no tab list
     * or no match. For tabs typed [6, 2, 7], type 4 gives 1 (since 2 < 4), type 7 gives 2 and type
     * 5 gives -1.
     */
    private int findTabIndex(int tabStripType) {
        int index = -1;
        if (adapter == null || adapter.tabInfos == null) {
            return index;
        }
        for (int i = 0; i < adapter.tabInfos.size(); i++) {
            HomeTabInfo homeTabInfo = adapter.tabInfos.get(i);
            // 类型 4 也匹配所有小于 4 的类型
            if ((tabStripType == 4 && homeTabInfo.getType() < tabStripType) || homeTabInfo.getType() == tabStripType) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * 设置Tab曝光
     */
    protected void reportTabExposure() {
        // Types 1, 2 and 3 all count as the home tab; any other type, including 4, leaves the
        // statistics controller's current tab as it was.
        if (viewPager != null && adapter.getCount() > 0) {
            int type = adapter.getTabType(viewPager.getCurrentItem());
            switch (type) {
                case 8:
                    PregnancyHomeStatisticsController.getInstance().setCurrentTab(PregnancyHomeStatisticsController.HomeTab.TAB_TOOL);
                    break;
                case 9:
                    PregnancyHomeStatisticsController.getInstance().setCurrentTab(PregnancyHomeStatisticsController.HomeTab.TAB_CUSTOMIZED);
                    break;
                case 7:
                    PregnancyHomeStatisticsController.getInstance().setCurrentTab(PregnancyHomeStatisticsController.HomeTab.TAB_RECOMMENT);
                    break;
                case 6:
                    PregnancyHomeStatisticsController.getInstance().setCurrentTab(PregnancyHomeStatisticsController.HomeTab.TAB_VEDIO);
                    break;
                case 1:
                case 2:
                case 3:
                    PregnancyHomeStatisticsController.getInstance().setCurrentTab(PregnancyHomeStatisticsController.HomeTab.TAB_HOME);
                    break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Tab 操作
    ///////////////////////////////////////////////////////////////////////////

    public void onTabReselected() {
        // Picks the event from the current page's tab type, so only the module owning that page
        // reacts; the integer passed to each event is read by its receivers. Types outside 1–3 and
        // 6–9 do nothing.
        if (viewPager != null && adapter.getCount() > 0) {
            int type = adapter.getTabType(viewPager.getCurrentItem());
            switch (type) {
                case 8:
                    EventBus.getDefault()
                            .post(new HomeToolsEvent(2));
                    break;
                case 9:
                    EventBus
                            .getDefault()
                            .post(new WebViewEvent(
                                    12));
                    break;
                case 7:
                    resetRecommendTab();
                    break;
                case 6:
                    EventBus
                            .getDefault()
                            .post(new PregnancyNewsHomeClassifyRefreshEvent(
                                    4));
                    break;
                case 1:
                case 2:
                case 3:
                    EventBus
                            .getDefault()
                            .post(new HomeFragmentEvent(
                                    4));
                    break;
            }
        }
    }

    /**
     * 重置精选tab到最新
     */
    private void resetRecommendTab() {
        // Jumps to the type-7 tab without animation, then asks the news list to refresh with code
        // 1.
        selectTab(findTabIndex(7), false);
        EventBus.getDefault().post(new PregnancyNewsHomeClassifyRefreshEvent(1));
    }

    /**
     * Runs on the main thread. Event type 1 re-runs the current tab's reselect action, 2 shows a
     * tab by type through the pager, 3 selects a tab by type through the strip, and 4 selects by
     * raw index; other types are ignored.
     */
    @Cost
    public void onEventMainThread(final HomeContainerEvent event) {
        if (event != null) {
            if (event.type == 1) {
                onTabReselected();
            } else if (event.type == 2) {
                // Type 2 comes in as a sticky event and may arrive before the views exist, so when
                // adapter or pager is still null it is retried once after 500 ms. The sticky event
                // is removed only after showTab has run, so it is not delivered again.
                if (this.adapter != null && viewPager != null) {
                    showTab(event.tabType);
                    EventBus.getDefault().removeStickyEvent(event);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTab(event.tabType);
                            EventBus.getDefault().removeStickyEvent(event);
                        }
                    }, 500);
                }
            } else if (event.type == 3) {
                // Type 3 finds the position by tab type and skips it when out of range, including
                // -1 for a missing type.
                int currentItem = findTabIndex(event.tabType);
                if (currentItem >= 0 && currentItem < adapter.getCount()) {
                    selectTab(currentItem, event.isSmoothScroll);
                }

            } else if (event.type == 4) {
                // Type 4 uses the given index only when it lies between 0 and count - 1.
                if (adapter != null && event.tabIndex >= 0 && event.tabIndex < adapter.getCount()) {
                    selectTab(event.tabIndex, event.isSmoothScroll);
                }
            }
        }
    }

    /**
     * Called once from initTabs; the subclass returns the pager from its own layout.
     */
    protected abstract ViewPager findViewPager(View view);

    protected abstract AdvancedPagerSlidingTabStrip findTabStrip(View view);


    private void createAdapter() {
        adapter = new HomeTabAdapter(getChildFragmentManager(), tabStrip);
    }
}
