/*
 * Home tab fragment built around one ViewPager, whose page count and page type follow the
 * controller mode: one page in mode 2, dayRange * 4 pages around a due date in mode 1, and
 * motherRange pages counted from a birthday in mode 3. onActivityCreated prepares the controller,
 * wires the listeners, builds the pager and registers a receiver for time changes, which
 * onDestroyView removes. updateIndicator and updateDateTitle keep the header text, the arrows and
 * the today button in step with the selected page. EventBus handlers update the lucky value and
 * animation and decide whether to show a snackbar.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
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

import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.LuckyValueUpdateEvent;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.event.NetworkChangeEvent;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;
import com.oblatia.pregnancy.plugin.ui.widget.AnimationTextView;
import com.oblatia.pregnancy.plugin.ui.widget.snackbar.Snackbar;
import com.oblatia.pregnancy.plugin.ui.widget.snackbar.SnackbarManager;
import com.oblatia.pregnancy.plugin.ui.widget.snackbar.enums.SnackbarType;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 孕期tab container Fragment
 *
 */
public class HomeFragment extends PregnancyFragment {
    /**
     * Length of one mode-1 cycle of day pages. refreshPager resets it from the due date to a value
     * from 280 to 294, and every mode-1 page index is reduced modulo it.
     */
    int dayRange = 280;
    /**
     * Centre of the dayRange * 4 pages: 560 for the default 280. Starting near the middle leaves
     * pages to swipe in both directions.
     */
    private int middlePosition = dayRange * 4 / 2;
    /**
     * Selected page index. Mode 1 derives it from the due date in computeCurrentPosition; mode 3
     * derives it from the days since the birthday.
     */
    private int currentItemIndex = middlePosition;
    /**
     * Page count in mode 3. refreshPager keeps it at 1097 or more, and raises it to the days since
     * the birthday plus one when that is larger.
     */
    private int motherRange = 1097;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView luckyValueText;
    private TextView indicatorText;
    AnimationTextView toTodayText;
    ViewPager contentPager;
    @Inject
    HomeFragmentController mHomeFragmentController;
    /**
     * Rebuilt from the due date on every updateTodayButton call. It is not reused between calls.
     */
    private Calendar startCalendar;
    /**
     * Set to the selected index when the mode-1 pager is built. The snackbar code reduces it
     * modulo dayRange.
     */
    private int currentPosition;
    private String[] motherStatusStrings;
    private String[] weekReminderStrings;
    /**
     * Loaded lazily by loadStringArrays, together with the two string arrays above.
     */
    int[] reminderIds;
    private RelativeLayout rootLayout;
    private LinearLayout luckyBagLayout;
    AnimationDrawable luckyBagAnimation;

    /**
     * Becomes true once a snackbar event of type 1 arrives. After that, the week-reminder branch
     * of showSnackBarIfNeeded no longer runs.
     */
    private boolean snackShown;
    /**
     * Index 0 holds the week and index 1 the day within the week, both written only through
     * setWeekDay.
     */
    int[] weekDayPosition = new int[2];

    /**
     * Reset to the current time at the start of every refreshPager. All "today" comparisons here
     * use this cached value, not a fresh clock reading.
     */
    Calendar todayCalendar = Calendar.getInstance();
    /**
     * Handed to each mode-3 page through setBabyTipRows.
     */
    ArrayList<String[]> motherDataList = new ArrayList<>();

    /**
     * Static bridge that gives code outside this class body access to the private updateIndicator.
     */
    static void access$4000(HomeFragment fragment, int pos, boolean update) {
        fragment.updateIndicator(pos, update);
    }

    /**
     * Static bridge to the private showSnackBarIfNeeded.
     */
    static void access$4100(HomeFragment fragment, HomeFragmentController.HomeFragmentSnackBarEvent event) {
        fragment.showSnackBarIfNeeded(event);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_layout;
    }

    /**
     * 初始化变量用来setContent
     */
    @Override
    protected void initView(View view) {
        // titleBarCommon comes from the parent class. Subclasses change the bar by overriding
        // getActionBarLayout.
        titleBarCommon.setCustomTitleBar(getActionBarLayout());
        prevButton = (ImageView) view.findViewById(R.id.ivPrev);
        indicatorText = (TextView) view.findViewById(R.id.tv_indicator);
        nextButton = (ImageView) view.findViewById(R.id.ivNxt);
        toTodayText = (AnimationTextView) view.findViewById(R.id.to_today_period);
        contentPager = (ViewPager) view.findViewById(R.id.vp_content);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        // Runs after the other lookups; the lucky bag views are found in the same inflated view.
        initLuckyViews(view);
    }

    protected int getActionBarLayout() {
        return R.layout.cp_actionbar_home;
    }

    protected void initLuckyViews(View view) {
        luckyBagLayout = (LinearLayout) view.findViewById(R.id.lucky_bag_layout);
        luckyValueText = (TextView) view.findViewById(R.id.lucky_value);
        initLuckyBagClick();
        initLuckyBagImages(view);
    }

    protected void refreshContent() {
        // Mode 3 makes the bag INVISIBLE rather than GONE, so it still takes its space and the
        // surrounding layout does not shift.
        if (mHomeFragmentController.getMode() == 3) {
            luckyBagLayout.setVisibility(View.INVISIBLE);
        } else {
            luckyBagLayout.setVisibility(View.VISIBLE);
        }
        // Returns early in mode 3, so the lucky value text keeps whatever it last showed.
        updateLuckyValue();
        mHomeFragmentController.refreshData();

        // The animation is always stopped first. It restarts looping only while the bag is not
        // opened; an opened bag stays on the frame where it stopped.
        if (luckyBagAnimation != null) {
            luckyBagAnimation.stop();
            if (!mHomeFragmentController.isLuckyBagOpened()) {
                luckyBagAnimation.setOneShot(false);
                luckyBagAnimation.start();
            }
        }
        // Runs after the mode-specific data refresh above. refreshContent is the last step of
        // every refreshPager.
        mHomeFragmentController.refreshLuckyBagPage();
    }

    private void initLuckyBagImages(View v) {
        ImageView bagImg = (ImageView) v.findViewById(R.id.ivLuckyBag);
        ImageView bagBgImg = (ImageView) v.findViewById(R.id.ivLuckyBagBg);
        bagImg.setImageResource(R.drawable.lucky_bag_list_image);
        // Both casts require the drawable resources to be animation lists; any other drawable type
        // throws ClassCastException here.
        luckyBagAnimation = (AnimationDrawable) bagImg.getDrawable();
        luckyBagAnimation.setOneShot(false);
        luckyBagAnimation.start();

        bagBgImg.setImageResource(R.drawable.lucky_bag_bg_list_image);
        // The background animation is kept only in this local variable, so stop calls elsewhere
        // never reach it and it keeps looping.
        AnimationDrawable bgAnim = (AnimationDrawable) bagBgImg.getDrawable();
        bgAnim.setOneShot(false);
        bgAnim.start();
    }

    private void initLuckyBagClick() {
        luckyBagLayout.setVisibility(View.VISIBLE);
        // The listener reads luckyBagAnimation, which initLuckyBagImages assigns only after this
        // call. The listener null-checks that field.
        luckyBagLayout.setOnClickListener(new HomeFragment$1(this));
    }

    private void updateLuckyValue() {
        if (mHomeFragmentController.getMode() == 3) {
            return;
        }

        int value = mHomeFragmentController.getLuckyValue();
        if (luckyValueText != null) {
            luckyValueText.setText(String.valueOf(value));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The parent's onActivityCreated runs first.
        super.onActivityCreated(savedInstanceState);
        // init calls refreshPager, which reads the controller mode and dates. The controller is
        // therefore initialised, given the pregnant flag and asked to load the user status before
        // init runs.
        mHomeFragmentController.initData();
        boolean isPregnant = PregnancyHomeJumpDispatcher.getInstance().isPregnantMode();
        mHomeFragmentController.setPregnant(isPregnant);
        mHomeFragmentController.loadUserStatus();
        init();
        // Registered after the views exist and paired with the unregister in onDestroyView. The
        // receiver lives as long as the view, and getActivity must be non-null at both points.
        registerTimeReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterTimeReceiver();
    }

    @Override
    public void render() {
        // Reloads the status and then rebuilds the adapter, which also resets the selected page to
        // the computed index.
        mHomeFragmentController.loadUserStatus();
        refreshPager();
    }

    private void setWeekDay(int week, int day) {
        weekDayPosition[1] = day;
        weekDayPosition[0] = week;
        // The controller keeps only the week; the day stays in weekDayPosition[1] for the snackbar
        // check.
        mHomeFragmentController.setCurrentWeek(week);
    }

    /**
     * Converts a pager index into a week and day label. cur is the 0-based day in the cycle, and
     * cur + 1 is split by 7. With dayRange 280: pos 559 gives cur 279, so 280 is a whole 40 weeks,
     * shown as week 40 with day 0. Pos 9 gives 10, shown as week 1 day 3. Pos 4 gives 5, below 7,
     * shown as week 0 day 5. When update is false, as in goToToday, weekDayPosition keeps its
     * earlier values.
     */
    private void updateIndicator(int pos, boolean update) {
        int cur = pos % dayRange;
        String indicatorString = "";
        int weekpos = 0, dayPos = 0;
        if ((cur + 1) % 7 == 0) {
            weekpos = (cur + 1) / 7;
            indicatorString = StringToolUtils.buildString(weekpos, "周");
        } else if (cur + 1 < 7) {
            dayPos = (cur + 1) % 7;
            indicatorString = StringToolUtils.buildString("0周", dayPos, "天");
        } else {
            weekpos = (cur + 1) / 7;
            dayPos = (cur + 1) % 7;
            indicatorString = StringToolUtils.buildString(weekpos, "周", dayPos, "天");
        }
        if (update)
            setWeekDay(weekpos, dayPos);
        indicatorText.setText(indicatorString);
        updateTodayButton(cur);
        // The arrows hide at the first and last day of the cycle. Both are then forced hidden if
        // the controller forbids switching days.
        if (cur < 1) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (cur >= dayRange - 1) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (!mHomeFragmentController.canSwitchDays()) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    private void updateTodayButton(int cur) {
        // Without a due date, now is used, so the cycle is taken to end today.
        Calendar endCalendar = mHomeFragmentController.getDueDate();
        if (null == endCalendar) {
            endCalendar = Calendar.getInstance();
        }
        startCalendar = (Calendar) endCalendar.clone();
        startCalendar.add(Calendar.DAY_OF_YEAR, -280);
        // start is the day count between the cycle start (due date minus 280 days) and today.
        // current is the count between the shown page's date (cycle start plus cur + 1 days) and
        // today. Both come from DateUtils.daysBetween.
        int start = DateUtils.daysBetween(startCalendar, todayCalendar);
        startCalendar.add(Calendar.DAY_OF_YEAR, cur + 1);
        int current = DateUtils.daysBetween(startCalendar, todayCalendar);
        // Only mode 1 chooses a label. The mode_prepare_babyout label with the pulldown icon is
        // shown when current is -1 (when start is 0), when current is 0 (in the other in-range
        // cases) or on the last page once start is past dayRange; otherwise goback_to_today is
        // shown.
        if (mHomeFragmentController.getMode() == 1) {
            if (start == 0) {
                toTodayText.setTextAndIcon(
                        current != -1 ? R.string.goback_to_today
                                : R.string.mode_prepare_babyout,
                        current != -1 ? -1
                                : R.drawable.apk_sy_pulldown);
            } else if (start < dayRange + 1) {
                toTodayText.setTextAndIcon(
                        current != 0 ? R.string.goback_to_today
                                : R.string.mode_prepare_babyout,
                        current == 0 ? R.drawable.apk_sy_pulldown
                                : -1);
            } else if (cur == dayRange - 1) {
                toTodayText.setTextAndIcon(
                        R.string.mode_prepare_babyout,
                        R.drawable.apk_sy_pulldown);
            } else {
                toTodayText.setTextAndIcon(current != 0 ? R.string.goback_to_today : R.string.mode_prepare_babyout,
                        current == 0 ? R.drawable.apk_sy_pulldown : -1);
            }
        } else {
            toTodayText.setTextAndIcon(R.string.mode_prepare_babyout, R.drawable.apk_sy_pulldown);
        }
        // Reports the button visibility to the empty hook below, which subclasses can override.
        onTodayVisibilityChanged(toTodayText.getVisibility() == View.VISIBLE);
    }

    public void onTodayVisibilityChanged(boolean mShowTodayButton) {
    }

    public void onEventMainThread(
            HomeFragmentController.HomeFragmentEvent homeFragmentEvent) {
        if (homeFragmentEvent == null) {
            return;
        }
        // Type 3 gives the lucky bag list and message to the controller and then redraws the
        // value. Type 2 stops the animation only when the controller allows it. Any other type is
        // ignored.
        switch (homeFragmentEvent.eventType) {
            case 3:
                mHomeFragmentController.handleLuckyBagUpdate(homeFragmentEvent.luckyBagList, homeFragmentEvent.message, getActivity(), toTodayText);
                updateLuckyValue();
                break;
            case 2:
                if (luckyBagAnimation != null && mHomeFragmentController.canStopLuckyBagAnimation()) {
                    luckyBagAnimation.stop();
                }
                break;
        }

    }

    /**
     * 首页监听更新幸运时，更新幸运值
     *
     * @param event
     */
    public void onEventMainThread(LuckyValueUpdateEvent event) {
        // The text is null before initLuckyViews has run; the toast is shown in either case.
        if (luckyValueText != null) {
            luckyValueText.setText(String.valueOf(event.luckyValue));
        }
        ToastUtils.showToast(getActivity(), R.string.lucky_bag_value_updated);
    }

    /**
     * 登录后刷新幸运值
     *
     * @param event
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        // The parent handles the login first. The lucky bag is refreshed only on a successful
        // login, and only if the controller says it is needed.
        super.onEventMainThread(event);
        if (event.loggedIn) {
            if (mHomeFragmentController.shouldRefreshLuckyBag()) {
                mHomeFragmentController.refreshLuckyBag();
            }
        }
    }

    private void init() {
        setListeners();
        refreshPager();
    }

    private void setListeners() {
        // Called once from init. refreshPager later swaps adapters without adding the page change
        // listener again, so it is never registered twice.
        toTodayText.setOnClickListener(new HomeFragment$2(this));
        contentPager.addOnPageChangeListener(new HomeFragmentClosure3(this));
        prevButton.setOnClickListener(new HomeFragmentClosure4(this));
        nextButton.setOnClickListener(new HomeFragmentClosure5(this));
    }

    protected void refreshPager() {
        todayCalendar = Calendar.getInstance();
        // Mode 2 has one page and no arrows. setCurrentItem passes the stale index, and ViewPager
        // clamps it to page 0.
        if (mHomeFragmentController.getMode() == 2) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            toTodayText.setTextAndIcon(R.string.record_menstrual, -1);
            String todayString = DateUtils.formatMonthDay(todayCalendar, "月", "日");
            indicatorText.setText(todayString);
            contentPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), 2));
            contentPager.setCurrentItem(currentItemIndex);
        } else if (mHomeFragmentController.getMode() == 1) {
            // 显示怀孕期
            int period = DateUtils.daysBetween(todayCalendar, mHomeFragmentController.getDueDate());
            // period is the day count between today and the due date. A period from -1 to -14
            // lengthens the cycle: -5 gives 285. Anything below -14 gives 294, and zero or above
            // gives 280.
            if (period < 0) {
                if (period >= -14) {
                    dayRange = 280;
                    dayRange -= period;
                } else {
                    dayRange = 294;
                }
            } else {
                dayRange = 280;
            }
            middlePosition = dayRange * 4 / 2;
            // computeCurrentPosition, called next, replaces this value from the due date. The
            // middle is recomputed first because it uses it, for example 570 - 1 for dayRange 285.
            currentItemIndex = middlePosition - 1;
            computeCurrentPosition();
            updateIndicator(currentItemIndex, true);
            contentPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), 1));
            contentPager.setCurrentItem(currentItemIndex);
            currentPosition = currentItemIndex;
        } else if (mHomeFragmentController.getMode() == 3) {
            motherRange = 1097;
            // The page count grows to cover every day since the birthday. A birthday 1200 days ago
            // gives 1201 pages with index 1200, while 100 days ago keeps 1097 pages with index
            // 100.
            int currentItemIndex2 = DateUtils.daysBetween(mHomeFragmentController.getBirthdayCalendar(), Calendar.getInstance());
            currentItemIndex2 = currentItemIndex2 + 1;
            if (currentItemIndex2 > motherRange) {
                motherRange = currentItemIndex2;
            }
            currentItemIndex = DateUtils.daysBetween(mHomeFragmentController.getBirthdayCalendar(), todayCalendar);
            if (currentItemIndex + 1 > motherRange) {
                currentItemIndex = motherRange - 1;
            }
            updateDateTitle(currentItemIndex);
            contentPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), 3));
            contentPager.setCurrentItem(currentItemIndex);
        }

        // Runs for every mode, after the adapter and the selected page are set.
        refreshContent();
    }

    final void updateDateTitle(int pos) {
        Calendar cal = mHomeFragmentController.getBirthdayCalendar();
        // The offset is added to the calendar returned by the controller, and pos 0 is the
        // birthday itself. Calendar.MONTH is zero-based, hence the + 1 below.
        cal.add(Calendar.DAY_OF_YEAR, pos);
        String monthDay = getActivity().getString(R.string.month_day_format, cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
        indicatorText.setText(monthDay);
        // 判断是否为今日
        if (cal.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
            toTodayText.setTextAndIcon(R.string.mode_mother,
                    R.drawable.apk_sy_pulldown);
        } else {
            toTodayText.setTextAndIcon(R.string.goback_to_today,
                    -1);
        }
        if (!mHomeFragmentController.canSwitchDays()) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            // 上一页下一页指示箭头
            if (pos < 1) {
                prevButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }
            // The last page is motherRange - 1, so the next arrow hides there, as the previous
            // arrow does at page 0.
            if (pos >= motherRange - 1) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void computeCurrentPosition() {
        // diff is the day count between today and the due date. With dayRange 280 and middle 560:
        // diff 30 gives 529, diff 0 or below gives 559, and diff 280 or more gives 560. Index 529
        // falls on cur 249, shown as week 35 day 5.
        int diff = DateUtils.daysBetween(todayCalendar, mHomeFragmentController.getDueDate());
        if (diff >= dayRange) {
            currentItemIndex = middlePosition;
        } else if (diff <= 0) {
            currentItemIndex = middlePosition - 1;
        } else {
            currentItemIndex = middlePosition - diff - 1;
        }
    }

    /**
     * 跳转到今天的位置
     */
    final void goToToday() {
        // Mode 1 recomputes the index from the due date but passes false, so the stored week and
        // day are not rewritten. Mode 3 uses the plain day count since the birthday.
        if (mHomeFragmentController.getMode() == 1) {
            computeCurrentPosition();
            updateIndicator(currentItemIndex, false);
            contentPager.setCurrentItem(currentItemIndex);
        } else if (mHomeFragmentController.getMode() == 3) {
            currentItemIndex = DateUtils.daysBetween(mHomeFragmentController.getBirthdayCalendar(), todayCalendar);
            updateDateTitle(currentItemIndex);
            contentPager.setCurrentItem(currentItemIndex);
        }
    }

    final void postWaveAnimate(int position) {
        // Posted as sticky, so a page fragment that registers later still receives the last
        // position.
        EventBus.getDefault().postSticky(new HomePageHuaiYunFragment.WaveAnimateEvent(position));
    }

    protected void setWaveAlpha2(int alpha) {
        // Only mode 1 is handled, because only its pages are HomePageHuaiYunFragment. The
        // adapter's primary page is read through getPrimaryFragment.
        if (mHomeFragmentController.getMode() == 1) {
            final HomePagerAdapter adapter = (HomePagerAdapter) contentPager.getAdapter();
            final HomePageHuaiYunFragment frag = (HomePageHuaiYunFragment) adapter.getPrimaryFragment();
            frag.setupHotGoods().setWaveAlpha(alpha);
        }
    }

    private void showSnackBarIfNeeded(HomeFragmentController.HomeFragmentSnackBarEvent event) {
        // A type 1 event only sets snackShown. It still falls through to the mother check below.
        if (event.eventType == 1) {
            snackShown = true;
        }
        // 计算妈妈snackbar
        if (!mHomeFragmentController.isPositionAvailable(weekDayPosition[0]) && mHomeFragmentController.getStoredCount() < 2
                && mHomeFragmentController.getDaysSince(0) >= 2) {
            mHomeFragmentController.updateSecondarySnackBar();
            if (weekDayPosition[0] < motherStatusStrings.length) {
                showSnackBar(motherStatusStrings[weekDayPosition[0]], 0);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("类型", "妈妈变化");
            AnalysisClickAgent.onEventWithParams(getActivity(), "home-snack", map);
        } else if (!snackShown && !mHomeFragmentController.checkWeekAvailable(currentItemIndex % dayRange)
                && mHomeFragmentController.getStoredState() < 2 && mHomeFragmentController.getDaysSince(1) >= 2
                && (event.eventType == 2 || event.eventType == 3)) {
            // 计算本周提醒
            mHomeFragmentController.updateSnackBarState();
            showSnackBar(weekReminderStrings[weekDayPosition[0]], 1);
            HashMap<String, String> map = new HashMap<>();
            map.put("类型", "本周提醒");
            AnalysisClickAgent.onEventWithParams(getActivity(), "home-snack", map);
        }
    }

    private void showSnackBar(String message, int type) {
        // The time is stored per type, which is what the getDaysSince checks compare against. The
        // current cycle position is cleared before the bar appears.
        mHomeFragmentController.saveTimestamp(type, System.currentTimeMillis());

        mHomeFragmentController.clearPosition(currentPosition % dayRange);

        SnackbarManager.show(Snackbar.with((Context) getActivity()).type(SnackbarType.SINGLE_LINE).color(getResources().getColor(R.color.snackbar_background_color)).text(message)
                        .textColor(getResources().getColor(R.color.white_a)).duration(Snackbar.SnackbarDuration.LENGTH_LONG).actionLabel("去看看").actionColor(getResources().getColor(R.color.snackbar_action))
                        .actionListener(new HomeFragmentClosure6(this, type)),
                rootLayout);
    }

    private void loadStringArrays() {
        // Each array loads at most once per fragment instance; later calls reuse it.
        if (motherStatusStrings == null) {
            motherStatusStrings = getResources().getStringArray(R.array.snack_bar_mother_status);
        }
        if (weekReminderStrings == null) {
            weekReminderStrings = getResources().getStringArray(R.array.snack_bar_week_reminder);
        }
        if (reminderIds == null) {
            reminderIds = getResources().getIntArray(R.array.snack_bar_reminder_id);
        }
    }

    public void onEventMainThread(HomeFragmentController.HomeFragmentSnackBarEvent event) {
        // A visible snackbar clears the controller's status. Otherwise a check is scheduled only
        // in mode 1, from day 3 of the week, with the position not yet set and the current page in
        // the stored week. For example, page 24 gives (24 + 1) / 7 = 3, which matches week 3.
        if (event.visible) {
            mHomeFragmentController.clearSnackBarStatus();
        } else if (mHomeFragmentController.getMode() == 1 && weekDayPosition[1] >= 3 && !mHomeFragmentController.isPositionSet(currentPosition % dayRange)
                && (contentPager.getCurrentItem() % dayRange + 1) / 7 == weekDayPosition[0]) {
            // 延时后再判断是否显示snackbar
            rootLayout.postDelayed(new HomeFragmentClosure7(this, event), 2000L);
            // Loaded right after posting the 2000 ms task. Both run on the main thread, so the
            // arrays are in place before the task can run.
            loadStringArrays();
        }
    }

    /**
     * 当网络切换时
     *
     * @param event
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        // Uploads only when a connection appears; a disconnect does nothing.
        if (event.connected) {
            mHomeFragmentController.uploadGoodHabitList(
                    false);
        }
    }

    /**
     * Pager adapter that builds each page on demand with its index and range in a Bundle. Because
     * it extends FragmentStatePagerAdapter, off-screen pages are destroyed and their state saved,
     * which matters for a mode-1 count of 1120.
     */
    public class HomePagerAdapter extends FragmentStatePagerAdapter {
        private int mode;

        public HomePagerAdapter(FragmentManager fm, int mode) {
            super(fm);
            this.mode = mode;
            String platFormId = BeanManager.getUtilSaver().getPlatFormAppId();
            // When the platform app id equals "1", the adapter always uses mode 1 pages and the
            // mode 1 count, whatever mode was passed in.
            if (platFormId.equals("1")) {
                this.mode = 1;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            Fragment ret = null;
            if (mode == 2) {
                ret = Fragment.instantiate(getActivity(), HomePageBeiYunFragment.class.getName(),
                        b);
            } else if (mode == 1) {
                b.putInt("position", position);
                // The arguments are read when a page is created, so pages built later see the
                // dayRange and currentItemIndex current at that moment.
                b.putInt("range", dayRange);
                b.putInt("current_pos", currentItemIndex);
                ret = Fragment.instantiate(getActivity(),
                        HomePageHuaiYunFragment.class.getName(), b);
            } else if (mode == 3) {
                b.putInt("position", position);
                b.putInt("range", motherRange);
                b.putInt("current_pos", currentItemIndex);
                ret = Fragment.instantiate(getActivity(), HomePageMotherFragment.class.getName(),
                        b);
                ((HomePageMotherFragment) ret).setBabyTipRows(motherDataList);
            }
            return ret;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (mode == 1) {
                // Four cycles of pages: 280 * 4 = 1120 by default. An unknown mode gives 0 pages.
                count = dayRange * 4;
            } else if (mode == 2) {
                count = 1;
            } else if (mode == 3) {
                count = motherRange;
            }
            return count;
        }

        public Fragment getPrimaryFragment() {
            Fragment f;
            try {
                // Reads the support library's private mCurrentPrimaryItem through reflection. Any
                // failure, such as a renamed field, prints the trace and returns null.
                Field primaryField = FragmentStatePagerAdapter.class.getDeclaredField(
                        "mCurrentPrimaryItem");
                primaryField.setAccessible(true);
                f = (Fragment) primaryField.get(this);
            } catch (Exception e) {
                e.printStackTrace();
                f = null;
            }
            return f;
        }
    }

    /**
     * Created with the fragment, so the same instance is registered and later unregistered.
     */
    private BroadcastReceiver timeChangeReceiver = new HomeFragmentClosure8(this);

    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        getActivity().registerReceiver(timeChangeReceiver, intentFilter);
    }

    private void unregisterTimeReceiver() {
        getActivity().unregisterReceiver(timeChangeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The child list can contain null slots, so each entry is checked before the permission
        // result is forwarded to the pages.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment childFragment : fragments) {
                if (childFragment != null) {
                    childFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
