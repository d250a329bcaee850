/*
 * Drives the home page for a day-indexed range: a header pager and a horizontal tab strip both
 * select a day position, and the wave level and the date text follow that position. initView reads
 * the range, the starting and default positions and a spacing value from the arguments before the
 * base class builds the page, reducing both positions modulo the range. Settling the pager,
 * tapping a tab or the strip's own selection calls switchToPosition from the base class;
 * resetRequestParam then builds request info from the due date shifted by the position and loads
 * the list. Pager data, ad data and module events update the header adapter and the list adapter.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.event.HomeModuleHandleEvent;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.widget.WaveAnimation;
import com.oblatia.pregnancy.home.widget.im.HRecyclerView;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 怀孕首页的fragment
 */
public class HomePageHuaiYunFragment extends BaseHomePageFragment {

    private ViewPager headViewPager;//头部滑动切换周的头部view
    private HomeHuaiYunHeadPagerAdapter headPagerAdapter;
    private TextView dateText;
    private WaveAnimation waveAnimation;//波浪view
    /**
     * Stays -1 until the pager reports a selection, which keeps the idle-state sync from running
     * before any swipe; it is never reset afterwards.
     */
    private int selectedPage = -1;// 前一次选中的page数

    @Override
    protected void initView(View parent) {
        initNewsAdapter();
        super.initView(parent);
    }

    private void initNewsAdapter() {
        Bundle b = getArguments();
        notShowImpression = b.getBoolean("hasModeChanged");
        // A missing range reads as 0, and the modulo steps below then throw ArithmeticException,
        // so the range argument is required.
        cycleDays = b.getInt("range");
        currentPosition = b.getInt("position");
        defaultPosition = b.getInt("current_pos");
        // pageIndex keeps the unreduced current_pos, while both positions are reduced modulo the
        // range; for example range 280 and position 290 give currentPosition 10.
        pageIndex = defaultPosition;
        currentPosition = currentPosition % cycleDays;
        defaultPosition = defaultPosition % cycleDays;
        // Screen width minus two prev/next widths, split in three: 1080 px and 120 px give (1080 -
        // 240) / 3 = 280.
        loadState = (DeviceUtils.getScreenWidth(getActivity())
                - getActivity().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width) * 2) / 3;
    }

    /**
     * 当页面位置变化时的回调
     *
     * @param position 位置数
     */
    @Override
    protected void onPositionChanged(int position) {
        // Moves the header pager to the new position, then refreshes the wave ratio and the date
        // text.
        headViewPager.setCurrentItem(position);
        scheduleInitialLoads();
    }

    @Override
    public void loadContent() {
        // Re-selects the current day in the tab strip and forces a layout and redraw so the
        // selection shows.
        hRecyclerView.selectPosition(currentPosition);
        hRecyclerView.requestLayout();
        hRecyclerView.postInvalidate();
    }

    @Override
    public void onNightModeUpdate() {
        super.onNightModeUpdate();
        createModuleView();
    }

    private void createModuleView() {
        if (waveAnimation != null) {
            waveAnimation.reloadBitmaps();
        }
    }

    @Override
    @Cost
    protected View createHeaderView() {
        return ViewFactory.from(hostActivity).getLayoutInflater().inflate(R.layout.cp_home_lv_huaiyun_header, null);
    }

    /**
     * 头部view的内容在这里绑定
     *
     * @param headerView
     */
    @Override
    protected void bindHeaderView(View headerView) {
        waveAnimation = (WaveAnimation) this.headerView.findViewById(R.id.wave_animation);
        // The ratio is position over 294, so position 147 gives 0.5.
        waveAnimation.setRadio(currentPosition * 1.0f / 294);

        dateText = (TextView) this.headerView.findViewById(R.id.tvDate);
        backToTodayView = (TextView) this.headerView.findViewById(R.id.to_today_period);
        // The pager is set up before initTabRecycler, whose delayed runnable uses headViewPager.
        initRefreshList(headerView);
        initTabRecycler(headerView);

        RelativeLayout baseLayout = (RelativeLayout) headerView.findViewById(R.id.baselayout_vg_root);
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalysisClickAgent.onEventWithParam(getActivity(), new AnalysisClickAgent.Param("home-bbfy").appendParam("clickType", "宝宝3d"));
                // The week passed on is (position + 1) / 7 with integer division: position 5 gives
                // 0, 6 gives 1 and 13 gives 2.
                HomeBaby3DActivity.toHomeBaby3DIntent(hostActivity, (HomePageHuaiYunFragment.this.currentPosition + 1) / 7);
                PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_BABY3D);

            }
        });

        createModuleView();
        // Runs after both views exist so the wave ratio and the date text match the starting
        // position.
        scheduleInitialLoads();
    }

    /**
     * 初始化头部滑动切换周的view和adapter
     *
     * @param headerView
     */
    private void initRefreshList(View headerView) {
        headViewPager = (ViewPager) headerView.findViewById(R.id.headViewPager);
        // The adapter is sized by the range and is indexed by day position, which
        // setCurrentItem(currentPosition) below relies on.
        headPagerAdapter = new HomeHuaiYunHeadPagerAdapter(getActivity(), getFragmentManager(), cycleDays);
        headViewPager.setAdapter(headPagerAdapter);
        headViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Syncs only once scrolling settles and 200 ms have passed, so a fling across
                // several pages switches the list once, to the last selected page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    headViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedPage < 0) {
                                return;
                            }
                            if (hRecyclerView != null) {
                                hRecyclerView.selectPosition(selectedPage);
                            }
                            switchToPosition(selectedPage, false);
                        }
                    }, 200);
                }
            }
        });

        headViewPager.setCurrentItem(currentPosition);
    }

    private void initTabRecycler(View headerView) {
        hRecyclerView = (HRecyclerView) headerView.findViewById(R.id.crv_tab);
        hRecyclerView.setHasFixedSize(true);
        hRecyclerView.setAdapter(new CircleRVAdapter(getActivity(), cycleDays,
                mHomeFragmentController, new CircleRVAdapter.CircleRVAdapterClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the already selected day does nothing; otherwise the position is stored
                // first so the strip highlights it before the switch.
                if (currentPosition != position) {
                    currentPosition = position;
                    if (hRecyclerView != null) {
                        hRecyclerView.selectPosition(currentPosition);
                    }
                    switchToPosition(position, false);
                }
            }
        }));
        hRecyclerView.sethRecyclerListener(new HRecyclerView.HRecyclerListener() {
            @Override
            public void onItemSelected(int pos) {
                // Only a change of day logs the analytics event and switches; this listener does
                // not assign currentPosition itself.
                if (currentPosition != pos) {
                    AnalysisClickAgent.onEvent(getActivity(), "sfjsy-rqqh");
                    switchToPosition(pos, false);
                }
            }
        });
        // Applies the starting position to both the strip and the pager again 1 s after setup.
        hRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hRecyclerView.selectPosition(currentPosition);
                headViewPager.setCurrentItem(currentPosition);
            }
        }, 1000);
    }

    @Override
    protected HomeRecyclerViewAdapter createRecyclerAdapter() {
        // Passes true and the current position for the module list and also uses the current
        // position as the adapter position.
        return new HomeRecyclerViewAdapter(getActivity(), mHomeFragmentController.getHomeFragmentManager().getModuleList(true, currentPosition), currentPosition);
    }

    @Override
    protected void stopPageAnimations() {
        if (waveAnimation != null) {
            waveAnimation.stopAnimator();
        }
    }

    @Override
    protected void startPageAnimations() {
        if (waveAnimation != null) {
            waveAnimation.startAnimator();
        }
    }

    private void scheduleInitialLoads() {
        // Same position/294 ratio as bindHeaderView; the animator is started here only when the
        // page is the default position.
        waveAnimation.setRadio(currentPosition * 1.0f / 294);
        if(defaultPosition == currentPosition) {
            waveAnimation.startAnimator();
        }
        // dateText is null until bindHeaderView runs, while waveAnimation above is used without a
        // check, so this must not run before the header is bound.
        if (dateText != null) {
            Calendar dateCalendar = mHomeFragmentController.getDueDate();
            // Position 279 maps to the due date itself; position 272 is seven days earlier.
            dateCalendar.add(Calendar.DAY_OF_YEAR, currentPosition - 279);
            // MONTH is 0-based, hence + 1; DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1
            // indexes the day_of_week array from 0.
            dateText.setText(hostActivity.getString(R.string.month_day_week_format, (dateCalendar.get(Calendar.MONTH) + 1), dateCalendar.get(Calendar.DATE),
                    hostActivity.getResources().getStringArray(R.array.day_of_week)[dateCalendar.get(Calendar.DAY_OF_WEEK) - 1]));
        }
    }

    @Override
    protected void onCrDataLoaded(HashMap<Integer, List<CRModel>> hashMap) {
        super.onCrDataLoaded(hashMap);
        // Only the home-pop slot is passed on; it is null when the map has no entry for it.
        headPagerAdapter.showAdPops(hashMap.get(CR_ID.PREGNANCY_HOME_POP.value()));
    }


    @Cost
    @Override
    protected void resetRequestParam(boolean isMonthClick) {
        // The info and the position have to be on requestParam before it is handed to the
        // controller and the load starts.
        setupHeader();
        mHomeFragmentController.setRequestParam(requestParam);
        mHomeFragmentController.loadHomeListData(getActivity(), 1, requestParam, 4, isMonthClick);
        super.resetRequestParam(isMonthClick);
    }

    protected void setupHeader() {
        // Same day mapping as the date text: due date plus (position - 279) days; the third
        // argument tells the builder whether this is the default page.
        int pregnancyDay = currentPosition - 279;
        Calendar dueDate = mHomeFragmentController.getDueDate();
        dueDate.add(Calendar.DAY_OF_YEAR, pregnancyDay);
        String info = mHomeFragmentController.buildDayParam(cycleDays, dueDate, currentPosition == defaultPosition, true);
        requestParam.setInfo(info);
        requestParam.setPosition(currentPosition);
    }

    @Cost
    @Override
    protected void onPagerDataRefreshed(HomePagerAdapterEvent event) {
        // All three must be present; the adapter is updated at the position the request was made
        // for, which need not equal currentPosition.
        if (event.pregnancyWenAn != null && headPagerAdapter != null && event.requestParam != null) {
            headViewPager.setCurrentItem(currentPosition);
            headPagerAdapter.updateHeaderData(event.requestParam.getPosition(), event.pregnancyWenAn);
        }
    }

    @Override
    protected void onDataRefreshed() {
        scheduleInitialLoads();
    }

    public void onEventMainThread(HomeModuleHandleEvent event) {
        // Redraws the list only when the adapter actually removed a module.
        if (homeAdapter.removeModule(event)) {
            notifyAdapterChanged();
        }
    }

    @Override
    public void onEventMainThread(FragmentVisibleEvent event) {
        super.onEventMainThread(event);
        // Re-selects the current day in the strip 500 ms after the base class has handled the
        // visibility event.
        hRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hRecyclerView.selectPosition(currentPosition);
            }
        }, 500);
    }

    @Override
    void applyDayOffset(int offset) {
        // The offset is used directly as the pager page index.
        headViewPager.setCurrentItem(offset);
    }
}
