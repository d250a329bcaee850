/*
 * Mother-mode home page that shows one day of a cycle at a time, with a horizontal day selector, a
 * square album pager and a child album fragment stacked in the header. The current day offset
 * lives in the shared currentPosition field, and getCalendarForOffset turns it into a calendar
 * date relative to the controller's current calendar. Taps in the selector, selections reported by
 * it and swipes that settle in the pager all feed into switchToPosition. resetRequestParam builds
 * the request for the chosen day and asks the controller to load its list. When pager data is
 * refreshed, the pager, album fragment and date label are brought back in line with
 * currentPosition.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeMotherHeaderPagerAdapter;
import com.oblatia.pregnancy.home.widget.im.HRecyclerView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomePageMotherFragment extends BaseHomePageFragment {

    private ViewPager albumPager;
    private HomePageMotherAlbumFrag albumFragment;
    private TextView dateText;
    private HomeMotherHeaderPagerAdapter headerAdapter;
    private int albumSize;
    /**
     * Handed to the header pager adapter; this class creates the map but never writes to it.
     */
    private Map<String, String[]> dayStrings = new HashMap<>();

    public HomePageMotherFragment() {
    }

    /**
     * Needs non-null arguments and a positive range, since the modulo by zero would throw; for
     * example position 300 with range 280 becomes offset 20.
     */
    private void setupHeader() {
        Bundle args = getArguments();
        notShowImpression = args.getBoolean("hasModeChanged");
        cycleDays = args.getInt("range");
        currentPosition = args.getInt("position");
        defaultPosition = args.getInt("current_pos");
        currentPosition = currentPosition % cycleDays;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Cost
    @Override
    protected void initView(View view) {
        setupHeader();
        // Uses integer division, so for a screen 1080 px wide with a 120 px next/prev width the
        // result is (1080 - 240) / 3 = 280.
        loadState = (DeviceUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width) * 2) / 3;
        // Header arguments are read first, so the cycle length and positions are already set when
        // the base setup runs.
        super.initView(view);
        //处理底部导航栏背景
        if (headerView != null && headerView.findViewById(R.id.bottom_indicator) != null) {
            headerView.findViewById(R.id.bottom_indicator).setBackgroundColor(getResources().getColor(R.color.trans_color));
        }
    }

    @Override
    protected void onPositionChanged(int position) {
        // Ignores the passed position and uses the field; the pager is null until initRefreshList
        // has run.
        if (albumPager != null) {
            albumPager.setCurrentItem(this.currentPosition, false);
        }
    }

    @Override
    @Cost
    protected View createHeaderView() {
        return ViewFactory.from(hostActivity).getLayoutInflater().inflate(R.layout.cp_home_lv_mother_header_v3, null);
    }

    @Override
    public void refreshData() {
        // Rebuilds the request for the current day without forcing a reload before the base
        // refresh runs.
        resetRequestParam(false);
        super.refreshData();
    }

    @Override
    public void loadContent() {
        // Re-selects the current day in the selector, then forces a relayout and redraw.
        hRecyclerView.selectPosition(currentPosition);
        hRecyclerView.requestLayout();
        hRecyclerView.postInvalidate();
    }

    @Override
    protected HomeRecyclerViewAdapter createRecyclerAdapter() {
        // The module list is fetched for the day shown when the adapter is created.
        return new HomeRecyclerViewAdapter(getActivity(), mHomeFragmentController.getHomeFragmentManager().getModuleList(false, currentPosition), this.currentPosition);
    }

    @Override
    protected void stopPageAnimations() {

    }

    @Override
    protected void startPageAnimations() {

    }

    @Override
    protected void bindHeaderView(final View view) {
        // Date and back-to-today views come from the headerView field, while the selector is
        // looked up in the view passed in.
        dateText = (TextView) headerView.findViewById(R.id.tvDate);
        backToTodayView = (TextView) headerView.findViewById(R.id.to_today_period);
        hRecyclerView = (HRecyclerView) view.findViewById(R.id.crv_tab);
        hRecyclerView.setHasFixedSize(true);
        hRecyclerView.sethRecyclerListener(new HRecyclerView.HRecyclerListener() {
            @Override
            public void onItemSelected(int selectPos) {
                // The analytics event and the switch happen only when the reported day differs
                // from the current one.
                if (currentPosition != selectPos) {

                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "sfjsy-rqqh");
                    switchToPosition(selectPos, false);
                }
            }
        });
        hRecyclerView.setAdapter(new CircleRVAdapter(getActivity(), cycleDays, mHomeFragmentController, new CircleRVAdapter.CircleRVAdapterClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (currentPosition != pos) {
                    // currentPosition is set before selectPosition, so the selector highlights the
                    // tapped day before the content switches.
                    HomePageMotherFragment.this.currentPosition = pos;
                    if (hRecyclerView != null) {
                        hRecyclerView.selectPosition(currentPosition);
                    }
                    switchToPosition(pos, false);
                }
            }
        }));
        // Reads currentPosition when the runnable fires, one second later, not when it is posted.
        hRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hRecyclerView.selectPosition(currentPosition);
            }
        },1000);
        initRefreshList(view);
        initNewsAdapter();
        final RelativeLayout shadowBg = (RelativeLayout) view.findViewById(R.id.shadow_bg);
        // Size the shadow to the laid-out header once, then stop listening
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Sizes the shadow to the laid-out height minus 4 dp; removing the listener keeps
                // later layouts from resizing it again.
                shadowBg.getLayoutParams().height = view.getHeight() - DeviceUtils.dip2px(getContext(), 4);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    private void initRefreshList(View view) {
        // Makes the pager square: screen width minus 30 dp, e.g. 1080 px at density 3 gives 1080 -
        // 90 = 990 px per side.
        albumSize = DeviceUtils.getScreenWidth(getActivity()) - DeviceUtils.dip2px(getActivity(), 30);
        albumPager = (ViewPager) view.findViewById(R.id.vp_mother_album);
        albumPager.getLayoutParams().width = albumSize;
        albumPager.getLayoutParams().height = albumSize;
        albumPager.requestLayout();
        headerAdapter = new HomeMotherHeaderPagerAdapter(getChildFragmentManager(), mHomeFragmentController, dayStrings, cycleDays);
        albumPager.setAdapter(headerAdapter);
        // Keeps one page on each side of the visible one alive.
        albumPager.setOffscreenPageLimit(1);
        albumPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Holds the last page the pager reported as selected; it is acted on only when
            // scrolling goes idle.
            int selectedPage;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // After a 200 ms delay the settled page is pushed to the selector and becomes
                    // the current day.
                    albumPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hRecyclerView != null) {
                                hRecyclerView.selectPosition(selectedPage);
                            }
                            switchToPosition(selectedPage, false);
                        }
                    }, 200);
                }
            }
        });
        // Opens on the current day without animation.
        albumPager.setCurrentItem(currentPosition, false);
    }

    private void initNewsAdapter() {
        albumFragment = new HomePageMotherAlbumFrag();
        Bundle data = new Bundle();
        data.putInt("locationOnScreen", topBarHeight);
        // Date of the current day in epoch seconds.
        data.putLong("date_time", getCalendarForOffset(currentPosition).getTimeInMillis() / 1000);
        data.putInt("album_size", albumSize);
        albumFragment.setArguments(data);
        // List scroll positions are forwarded to the album fragment, and scroll state changes are
        // ignored.
        scrollCallBack = (new ScrollCallBack() {
            @Override
            public void onListStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onListScrolled(AbsListView view, int firstVisibleItem,
                                       int visibleItemCount, int totalItemCount) {
                albumFragment.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frame_album, albumFragment);
        // Unlike commit, this does not throw once state has been saved, though the replacement can
        // then be lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // albumFragment stays null until initNewsAdapter has run, so resume and pause only act
        // once the album exists.
        if (albumFragment != null) {
            albumFragment.resumePhotos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (albumFragment != null) {
            albumFragment.pausePhotos();
        }
    }


    @Cost
    @Override
    protected void resetRequestParam(boolean force) {
        Calendar calendar = getCalendarForOffset(currentPosition);
        ModelDataForMotherInfoRequest modelDataForAlbumRequest =
                mHomeFragmentController.buildMotherInfoRequest(calendar, currentPosition == defaultPosition);
        requestParam.setAge(modelDataForAlbumRequest.age);
        requestParam.setInfo(modelDataForAlbumRequest.info);
        requestParam.setPosition(currentPosition);
        mHomeFragmentController.setRequestParam(requestParam);
        mHomeFragmentController.loadHomeListData(getActivity(), 3, requestParam, 5, force);
        // The base step runs after the controller has been given the new request and asked to
        // load.
        super.resetRequestParam(force);

    }

    @Override
    protected void onDataRefreshed() {
    }

    @Cost
    @Override
    protected void onPagerDataRefreshed(final HomePagerAdapterEvent event) {
        if (headerAdapter != null) {
            // The pager jumps at once, but the adapter event is sent a second later and uses
            // currentPosition as it is at that moment.
            albumPager.setCurrentItem(currentPosition, false);
            albumPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerAdapter.dispatchEvent(event, getCalendarForOffset(currentPosition).getTimeInMillis() / 1000, currentPosition);
                }
            }, 1000);
        }
        if (albumFragment != null) {
            // Moves the album to the current day in epoch seconds, refreshing only if the event
            // asks for it.
            albumFragment.changeDate(getCalendarForOffset(currentPosition).getTimeInMillis() / 1000, event.needRefresh);
        }
        updateDateText(currentPosition);
    }

    public void updateDateText(int currentDay) {
        if (dateText != null) {
            Calendar calendar = getCalendarForOffset(currentDay);
            // Calendar.MONTH is zero-based, so 1 is added; DAY_OF_WEEK runs from 1 (Sunday) to 7,
            // so Sunday picks index 0 of the day-of-week array.
            dateText.setText(hostActivity.getString(R.string.month_day_week_format, (calendar.get(Calendar.MONTH) + 1),
                    calendar.get(Calendar.DAY_OF_MONTH), hostActivity.getResources().getStringArray(R.array.day_of_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        }
    }

    @Override
    public void onEventMainThread(FragmentVisibleEvent event) {
        super.onEventMainThread(event);
        if (albumFragment != null) {
            // Passes the isBackgrounded flag on to the album fragment.
            albumFragment.setVisibleToUser(isBackgrounded);
        }

        // Re-applies the current day to the selector half a second after the visibility change.
        hRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hRecyclerView.selectPosition(currentPosition);
            }
        },500);

    }

    @Override
    public void onEventMainThread(ModeChangeEvent event) {
        super.onEventMainThread(event);
        if (albumFragment != null) {
            // On a mode change the album is always reloaded for the current day.
            albumFragment.changeDate(getCalendarForOffset(currentPosition).getTimeInMillis() / 1000, true);
        }
    }

    /**
     * The month and year roll over, so March 30 with offset 3 gives April 2, and negative offsets
     * count back.
     */
    public Calendar getCalendarForOffset(int offset) {
        Calendar calendar = mHomeFragmentController.getCurrentCalendar();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return calendar;
    }

    @Override
    public void onNightModeUpdate() {
        super.onNightModeUpdate();
        createModuleView();
    }

    private void createModuleView() {
    }

    @Override
    void applyDayOffset(int dayOffset) {
        // Jumps the pager to the given offset without animation.
        albumPager.setCurrentItem(dayOffset, false);
    }
}
