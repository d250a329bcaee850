/*
 * Shows the detail screen for one vaccine record passed in the launching intent. onCreate reads
 * the extras, then builds a list whose header shows the vaccine name, a fee icon, the month text,
 * a mark toggle and the vaccination and reminder times; the rows below are the description entries
 * the controller parses from the record. Tapping the mark or a time row edits the shared vaccine,
 * vaccineCalendar and noticeCalendar through wheel dialogs and sets hasChanged. onPause then hands
 * all three to the controller to save. readIntentExtras must run before initView, because the
 * header reads vaccine.
 */
package com.oblatia.pregnancy.tools.ui.tools.vaccine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.VaccineDetailController;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineDetailAcitivity extends PregnancyToolBaseActivity {

    private ListView listView;

    PullToRefreshAndLoadingView pullRefreshView;

    private ImageView markImage;

    public static final String EXTRA_VACCINEDO = "VaccineDo";
    public static final String EXTRA_NEXT_MONTH = "NextMonth";

    VaccineDetailAdapter adapter;

    @Inject
    VaccineDetailController controller;

    /**
     * The record being shown; edits are written into it directly and saved in onPause.
     */
    VaccineDO vaccine;
    /**
     * Every edit sets this flag and onPause saves only while it is true; nothing in this class
     * resets it, so every later pause saves again.
     */
    boolean hasChanged = false;

    /**
     * Inflated once; initHeader reuses it on later calls and adds it to the list only the first
     * time.
     */
    View headerView = null;

    /**
     * The vaccination date in the header; it starts from the record's vaccinate time and is
     * replaced by the date picked in selectTime.
     */
    Calendar vaccineCalendar = null;

    /**
     * Month count after the birthday that bounds the date picker; it is read from the intent, with
     * 84 as the default.
     */
    int nextMonth;

    /**
     * Reminder time; -1 millis marks no reminder, and 0 makes selectTime rebuild it from the
     * default offset fields below.
     */
    Calendar noticeCalendar = null;
    TextView vaccineTimeText;
    TextView noticeTimeText;

    /**
     * The default reminder is one day before the vaccination at 10:00; the last choice made in the
     * reminder dialog replaces it.
     */
    int noticeDayOffset = -1;
    int noticeHour = 10;
    int noticeMinute = 0;

    @Override
    protected void initInject() {
        // Injects only while the switch flag at index 0 is set, then clears that flag, so later
        // calls skip injection.
        if (configSwitch.get(0)) {
            PregnancyToolApp.inject(this);
        }
        configSwitch.set(0, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.vaccine_detial);

        titleBarCommon.setTitle(getString(R.string.vaccine_detail));

        // Extras are read before initView because both the header and the description list use
        // vaccine.
        readIntentExtras(getIntent());
        initView();

    }

    private void readIntentExtras(Intent intent) {
        // Precondition: the intent carries extras with a serialized VaccineDO under
        // EXTRA_VACCINEDO; with no extras, getExtras returns null and this line throws.
        vaccine = (VaccineDO) intent.getExtras().getSerializable(EXTRA_VACCINEDO);
        nextMonth = intent.getExtras().getInt(EXTRA_NEXT_MONTH, 84);
    }

    private void initView() {
        pullRefreshView = (PullToRefreshAndLoadingView) findViewById(R.id.pullToFreshAndLoadingView);
        pullRefreshView.init(this, PullToRefreshAndLoadingView.ViewType.listViewType, null);
        pullRefreshView.getPullToRefreshListView().setPullToRefreshEnabled(false);  // 不需要下拉刷新
        listView = pullRefreshView.getListView();
        // The header is added before setAdapter, since on older Android versions ListView rejects
        // headers added after an adapter is set.
        initHeader();
        List<Map<String, String>> data = controller.parseVaccineDesc(vaccine);
        adapter = new VaccineDetailAdapter(this, data);
        listView.setAdapter(adapter);
        pullRefreshView.setRefreshComplete(true);
    }


    /**
     * Fills the header from vaccine and wires its click handlers; it can run again on an existing
     * headerView, which is then not added a second time.
     */
    protected void initHeader() {
        boolean needToAddHeader = false;

        if (headerView == null) {
            headerView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.vaccine_detail_list_head, null);
            needToAddHeader = true;
        }

        TextView name = (TextView) headerView.findViewById(R.id.name);
        name.setText(vaccine.getName());
        Drawable drawable = null;
        if (vaccine.getIs_not_free()) {
            drawable = getResources().getDrawable(
                    R.drawable.apk_baby_yimiao_zifei);
        } else {
            drawable = getResources().getDrawable(
                    R.drawable.apk_baby_yimiao_free);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        name.setCompoundDrawables(null, null, drawable,
                null);
        TextView month = (TextView) headerView.findViewById(R.id.month);
        month.setText(vaccine.getMonth_desc());
        markImage = (ImageView) headerView.findViewById(R.id.mark);
        if (vaccine.getIs_mark()) {
            markImage.setImageResource(R.drawable.home_ic_chioce_down);
        } else {
            markImage.setImageResource(R.drawable.home_ic_chioce_up);
        }
        markImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (vaccine.getIs_mark() == false) {    // 未标记接种

                    // The time checked is the user-set vaccination time when one exists (nonzero),
                    // otherwise the scheduled one.
                    Calendar currentVaccineTime = Calendar.getInstance();
                    currentVaccineTime.setTimeInMillis(vaccine.getUser_set_vaccinate_time() != 0 ?
                            vaccine.getUser_set_vaccinate_time() : vaccine.getVaccinate_time());
                    Calendar rawVaccineTime = Calendar.getInstance();
                    rawVaccineTime.setTimeInMillis(controller.getBabyBirthday().getTimeInMillis());
                    rawVaccineTime.add(Calendar.MONTH, vaccine.getMonth());
                    // A user-set time with a period of 0 or more marks at once. A negative period
                    // only shows a toast. With no user-set time and a period of 0 or more, the
                    // date picker opens with isMark true and marks once a date is accepted.
                    int periodOfVaccine = DateUtils.daysBetween(currentVaccineTime, Calendar.getInstance());

                    if (vaccine.getUser_set_vaccinate_time() != 0 && periodOfVaccine >= 0) {
                        markAsVaccinated();
                    } else if (periodOfVaccine < 0) {
                        ToastUtils.show(VaccineDetailAcitivity.this.context, "接种时间还没到哦～");
                    } else {
                        selectTime(R.string.vaccine_time, vaccineCalendar, vaccineTimeText, true); // 弹出时间选择窗口

                    }

                } else {
                    // Unmarking only clears the flag; the vaccination and reminder times stay as
                    // they are.
                    markImage.setImageResource(R.drawable.home_ic_chioce_up);
                    vaccine.setIs_mark(false);
                    hasChanged = true;
                }
            }
        });

        vaccineTimeText = (TextView) headerView.findViewById(R.id.vaccine_time);
        // vaccineCalendar starts from vaccinate_time, which selectTime sets equal to the user-set
        // time once a date is picked.
        vaccineCalendar = controller.toCalendar(vaccine.getVaccinate_time());
        if (vaccine.getUser_set_vaccinate_time() != 0) {    // 手动设置的接种时间红色高亮显示
            String weekday = controller.getWeekdayText(vaccineCalendar);
            // A user-set date is shown as the format-0 date followed by the weekday; a scheduled
            // date is shown with a prefix instead.
            vaccineTimeText.setText(controller.formatVaccineDate(vaccineCalendar, 0) + weekday);
            vaccineTimeText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        } else {
            vaccineTimeText.setText("预计" + vaccine.getVaccinateTimeByFormat());
            vaccineTimeText.setTextColor(SkinManager.getInstance().getColor(R.color.black_d));
        }

        noticeTimeText = (TextView) headerView.findViewById(R.id.notice_time);
        noticeCalendar = controller.toReminderCalendar(vaccine.getNotice_time());

        // -1 marks no reminder; any other value is shown with format style 1.
        if (vaccine.getNotice_time() == -1) {
            noticeTimeText.setText(getString(R.string.none_notice));
        } else {
            noticeTimeText.setText(controller.formatVaccineDate(noticeCalendar, 1));
        }


        LinearLayout timeLinear = (LinearLayout) headerView.findViewById(R.id.layout_time);
        RelativeLayout vaccineTimeLine = (RelativeLayout) headerView.findViewById(R.id.vaccine_time_layout);
        RelativeLayout noticeTimeLine = (RelativeLayout) headerView.findViewById(R.id.notice_time_layout);

        if (controller.isSpecialRoleMode()) {           // 可以设置接种时间
            // TimeSelectListener switches on these tags; its click reads getTag, so a tag must be
            // set before the listener is attached.
            vaccineTimeText.setTag("vaccineTime");
            vaccineTimeLine.setOnClickListener(new TimeSelectListener(vaccineTimeText));
            noticeTimeText.setTag("noticeTime");
            noticeTimeLine.setOnClickListener(new TimeSelectListener(noticeTimeText));
            // The reminder row stays hidden even in this mode, together with the view whose id is
            // drive.
            noticeTimeLine.setVisibility(View.GONE);
            headerView.findViewById(R.id.drive).setVisibility(View.GONE);
        } else {
            // Outside that mode the whole time block is hidden, so the mark toggle is the only
            // control left in the header.
            vaccineTimeLine.setVisibility(View.GONE);
            noticeTimeLine.setVisibility(View.GONE);
            timeLinear.setVisibility(View.GONE);
        }

        if (needToAddHeader) {
            listView.addHeaderView(headerView);
        }
    }


    /**
     * 标记为已接种
     */
    private void markAsVaccinated() {
        // The controller receives the current vaccinate time; when marking through the picker,
        // selectTime updates that time before calling here.
        controller.syncBabyBirthday(context, vaccine.getVaccinate_time());
        AnalysisClickAgent.onEvent(this, "ymxq-bjwc");
        markImage.setImageResource(R.drawable.home_ic_chioce_down);
        vaccine.setIs_mark(true);
        hasChanged = true;
    }


    /**
     * Opens a three-wheel dialog for the reminder (day offset, hour, quarter hour), preselected
     * from noticeCalendar relative to vaccineCalendar; the title argument is not read.
     */
    public void handleShowSelectNoticeDialog(String title, final TextView tv) {
        // The day offset by day of year; a notice in the year before the vaccination also
        // subtracts the length of that year.
        int day = noticeCalendar.get(Calendar.DAY_OF_YEAR) - vaccineCalendar.get(Calendar.DAY_OF_YEAR);
        // Example: a vaccination on Jan 1 2024 (day 1) and a reminder on Dec 31 2023 (day 365 of a
        // 365-day year) give 365 - 1 - 365 = -1, the one-day-before option.
        if (noticeCalendar.get(Calendar.YEAR) == vaccineCalendar.get(Calendar.YEAR) - 1) day -= noticeCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        int hour = noticeCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = noticeCalendar.get(Calendar.MINUTE);
        ThreeWheelModel wheelModel = new ThreeWheelModel();
        wheelModel.setTitle(getString(R.string.notice_time));

        // Index 0 is the no-reminder choice; onSelected handles that index separately, so -1000
        // only keeps the arrays aligned.
        final int[] dayArr = {-1000, -2, -1, 0};
        String[] dayValue = {"不提醒", "提前两天", "提前一天", "接种当天"};
        wheelModel.setFirstValues(dayValue);
        // Each wheel starts at the index controller.indexOfValue finds for the current value; the
        // hour and minute wheels use the same lookup.
        wheelModel.setFirstIndex(controller.indexOfValue(day, dayArr));
        wheelModel.setFirstCyclic(false);

        String[] hourName = new String[24];
        final int[] hourArr = new int[24];
        for (int i = 0; i < hourName.length; i++) {

            hourArr[i] = i;
            if (i < 10) {
                // Single digits are zero-padded, so 5 becomes "05".
                hourName[i] = "0" + i;
            } else {
                hourName[i] = i + "";
            }
        }
        wheelModel.setSecondValues(hourName);
        wheelModel.setSecondIndex(controller.indexOfValue(hour, hourArr));
        wheelModel.setSecondCyclic(false);

        // Minutes can only be picked in quarter hours.
        String[] minuteName = new String[]{"00", "15", "30", "45"};
        final int[] minuteArr = new int[]{0, 15, 30, 45};
        wheelModel.setThirdValues(minuteName);
        wheelModel.setThirdIndex(controller.indexOfValue(minute, minuteArr));
        wheelModel.setThirdCyclic(false);
        ThreeWheelDialog dialog = new ThreeWheelDialog(VaccineDetailAcitivity.this, wheelModel);
        dialog.setCallBackListener(new WheelCallBackListener() {

            @Override
            public void onSelected(Integer... datas) {
                int dayIndex = datas[0];
                int hourIndex = datas[1];
                int miniuteIndex = datas[2];
                // Index 0 stores the -1 marker in noticeCalendar only; it reaches storage through
                // saveVaccineTime in onPause.
                if (dayIndex == 0) {
                    noticeCalendar = Calendar.getInstance();
                    noticeCalendar.setTimeInMillis(-1);
                    hasChanged = true;
                    tv.setText(getString(R.string.none_notice));
                } else {
                    // The chosen values become the new defaults, which selectTime reuses when the
                    // reminder time is 0.
                    noticeDayOffset = dayArr[dayIndex];
                    noticeHour = hourArr[hourIndex];
                    noticeMinute = minuteArr[miniuteIndex];
                    // Built from the vaccination day: a vaccination on 2024-03-10 with offset -2
                    // at 09:15 gives 2024-03-08 09:15; the seconds stay as in vaccineCalendar.
                    noticeCalendar = (Calendar) vaccineCalendar.clone();
                    noticeCalendar.set(Calendar.HOUR_OF_DAY, noticeHour);
                    noticeCalendar.set(Calendar.MINUTE, noticeMinute);
                    noticeCalendar.add(Calendar.DATE, noticeDayOffset);
                    String formatDate = controller.formatVaccineDate(noticeCalendar, 1);
                    tv.setText(formatDate);
                    hasChanged = true;
                    vaccine.setNotice_time(noticeCalendar.getTimeInMillis());
                }

            }
        });
        dialog.show();
    }


    /**
     * Click handler for the time rows; the tag set on its TextView in initHeader decides whether
     * the date picker or the reminder dialog opens.
     */
    public class TimeSelectListener implements View.OnClickListener {

        TextView textView;

        public TimeSelectListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {

            String tag = textView.getTag().toString();
            if (!TextUtils.isEmpty(tag)) {
                if ("vaccineTime".equals(tag)) {
                    AnalysisClickAgent.onEvent(VaccineDetailAcitivity.this, "ymxq-jzsj");
                    // With isMark false, picking a date only changes the time and does not mark
                    // the vaccine.
                    selectTime(R.string.vaccine_time, vaccineCalendar, textView, false);
                } else if ("noticeTime".equals(tag)) {
                    AnalysisClickAgent.onEvent(VaccineDetailAcitivity.this, "ymxq-txsj");
                    handleShowSelectNoticeDialog(getString(R.string.notice_time), textView);
                }
            }

        }
    }

    /**
     * Shows a date wheel starting at the birthday plus the vaccine's month count. It ends one day
     * before the birthday plus nextMonth months, or at today when marking or when
     * daysBetween(limit, now) is positive.
     */
    private void selectTime(final int title, final Calendar current, final TextView tv, final boolean isMark) {
        Calendar birthCalendar = controller.getBabyBirthday();
        Calendar limitCalendar = Calendar.getInstance();
        limitCalendar.setTimeInMillis(birthCalendar.getTimeInMillis());
        limitCalendar.add(Calendar.MONTH, nextMonth);
        // Example: a birthday of 2020-01-15 with nextMonth 6 gives a limit of 2020-07-14.
        limitCalendar.add(Calendar.DAY_OF_YEAR, -1);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(birthCalendar.getTimeInMillis());
        startCalendar.add(Calendar.MONTH, vaccine.getMonth());
        Calendar nowCalendar = Calendar.getInstance();
        // 标记接种或已过下一次接种时间时，最晚只能选到今天
        Calendar endCalendar = isMark || DateUtils.daysBetween(limitCalendar, nowCalendar) > 0 ? nowCalendar : limitCalendar;
        // current is passed as the wheel's initial selection.
        WheelTimeSelected timeSelected = new WheelTimeSelected(startCalendar, endCalendar, getString(title), current);

        final ThreeWheelModel wheelModel = timeSelected.getWheelModel();
        ThreeWheelDialog dialog = new ThreeWheelDialog(VaccineDetailAcitivity.this, wheelModel);
        dialog.setCallBackValueListener(new WheelCallBackValueListener() {

            @Override
            public void onSelectedValue(String... datas) {
                int year = Integer.valueOf(datas[0]);
                // Calendar months are zero-based, so the picked month is shifted down by one.
                int month = Integer.valueOf(datas[1]) - 1;
                int day = Integer.valueOf(datas[2]);
                Calendar newCalendar = (Calendar) Calendar.getInstance().clone();
                newCalendar.set(year, month, day, 23, 59, 0);
                // Picking the same day as an existing user-set date does nothing, and with isMark
                // true it does not mark either.
                if (vaccine.getUser_set_vaccinate_time() == 0 || DateUtils.isSameDay(newCalendar, vaccineCalendar) == false) {
                    int days = DateUtils.daysBetween(newCalendar, controller.getBabyBirthday());
                    // A positive daysBetween against the birthday shows a toast and reopens the
                    // picker with isMark false, so a date accepted there does not mark the
                    // vaccine.
                    if (days > 0) {
                        ToastUtils.show(VaccineDetailAcitivity.this, getString(R.string.vaccine_detail_notice));
                        selectTime(title, current, tv, false);

                    } else {

                        String formatDate = controller.formatVaccineDate(newCalendar, 0);
                        String weekday = controller.getWeekdayText(newCalendar);
                        tv.setText(formatDate + weekday);
                        tv.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
                        // With no reminder (-1) the reminder stays off.
                        if (noticeCalendar != null && noticeCalendar.getTimeInMillis() != -1) {
                            if (noticeCalendar.getTimeInMillis() == 0) { // 按默认的提醒偏移重新计算提醒时间
                                // With the default offsets, a new date of 2024-05-20 gives a
                                // reminder on 2024-05-19 at 10:00.
                                noticeCalendar = (Calendar) newCalendar.clone();
                                noticeCalendar.set(Calendar.HOUR_OF_DAY, noticeHour);
                                noticeCalendar.set(Calendar.MINUTE, noticeMinute);
                                noticeCalendar.add(Calendar.DATE, noticeDayOffset);
                            } else {
                                // This keeps the old gap between reminder and vaccination: a
                                // vaccination at 2024-05-10 23:59 with a reminder at 2024-05-09
                                // 10:00, moved to 2024-05-20 23:59, gives 2024-05-19 10:00. It
                                // reads the old vaccinate time, so it must run before the setters
                                // below.
                                long noticeTime = newCalendar.getTimeInMillis() - vaccine.getVaccinate_time() + vaccine.getNotice_time();
                                noticeCalendar = Calendar.getInstance();
                                noticeCalendar.setTimeInMillis(noticeTime);
                                vaccine.setNotice_time(noticeTime);
                            }

                        }
                        vaccineCalendar = newCalendar;
                        // Both record times are set to the picked date, keeping vaccineCalendar,
                        // the user-set time and the vaccinate time equal.
                        vaccine.setUser_set_vaccinate_time(vaccineCalendar.getTimeInMillis());
                        vaccine.setVaccinate_time(vaccineCalendar.getTimeInMillis());
                        // The -1 marker shows the no-reminder text; any other time is formatted
                        // with style 1.
                        String valueOfNotice = noticeCalendar.getTimeInMillis() == -1 ? getString(R.string.none_notice) : controller.formatVaccineDate(noticeCalendar, 1);
                        noticeTimeText.setText(valueOfNotice);
                        hasChanged = true;
                        if (isMark) {
                            markAsVaccinated();
                        }
                    }
                }
            }
        });
        dialog.show();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the record with both calendars only after an edit.
        if (hasChanged) {
            controller.saveVaccineTime(vaccine, vaccineCalendar, noticeCalendar);
        }
    }


}
