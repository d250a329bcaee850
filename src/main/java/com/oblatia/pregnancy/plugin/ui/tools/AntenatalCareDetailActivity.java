/*
 * Shows one antenatal check record, chosen by the int "time" extra, and lets the user mark it,
 * move the check date and set a reminder. onCreate loads the record through the care controller,
 * binds views and click handlers only when a record was found, and then sets the default reminder
 * offset from the detail controller. The two pickers edit the shared fields antenatalTime,
 * noticeTime, noticeDayOffset, noticeHour and noticeMinute, and they set changed. onPause writes
 * both times back into the record and saves it only when changed is true.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.WheelTimeSelected;

import java.util.Calendar;

import javax.inject.Inject;

public class AntenatalCareDetailActivity extends PregnancyActivity {

    @Inject
    AntenatalCareDetailController controller;

    @Inject
    AntenatalCareController antenatalCareController;

    /**
     * Set by the checkbox listener and both pickers; onPause saves only when it is true.
     */
    boolean changed = false;
    AntenatalCareDO careRecord;
    /**
     * Null until bindViews runs; the pickers and onPause read these, and they can only be reached
     * once a record was loaded.
     */
    Calendar antenatalTime = null;
    Calendar noticeTime = null;
    /**
     * Reminder shift in days from the check date, negative for days before; onCreate replaces this
     * default with the negated advance days. noticeHour and noticeMinute default to 10:00 and are
     * reused whenever the check date changes.
     */
    int noticeDayOffset = -1;
    int noticeHour = 10;
    int noticeMinute = 0;

    TextView vaccineTimeView;
    TextView noticeTimeView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such as
     * the application.
     */
    public static void start(Context c, int time) {
        Intent intent = new Intent(c, AntenatalCareDetailActivity.class);
        intent.putExtra("time", time);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    @Override
    protected void registerComponents() {
        // Injection runs only while flag 0 is on, and the flag is then cleared, so later calls
        // skip it until something turns the flag back on.
        if (configSwitch.isOn(0)) {
            PregnancyHomeApp.inject(this);
        }
        configSwitch.setOn(0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antenatal_care_detial);
        titleBarCommon.setTitle(getString(R.string.antenatalcare_detail));
        // If the extra is missing or no record comes back, careRecord stays null and bindAll binds
        // nothing, so changed stays false and onPause never saves.
        loadCareRecord(getIntent());
        bindAll();
        // Runs after bindViews, so the pickers use this offset; for example, 3 advance days gives
        // -3.
        noticeDayOffset = controller.getNoticeAdvanceDays() * -1;
    }

    private void loadCareRecord(Intent intent) {
        if (intent.hasExtra("time")) {
            // Must match the key that start writes.
            int time = intent.getExtras().getInt("time");
            careRecord = antenatalCareController.getAntenatalCare(time);
        }
    }

    private void bindAll() {
        if (careRecord != null) {
            bindViews();
            bindTextFields();
        }
    }

    protected void bindViews() {
        ((TextView) findViewById(R.id.name)).setText(careRecord.getName());
        ((TextView) findViewById(R.id.month)).setText(careRecord.getTimeContent());

        CheckBox hasCheckBox = (CheckBox) findViewById(R.id.mark);
        hasCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                careRecord.setIs_mark(isChecked);
                changed = true;
            }
        });

        // Setting the checked state after the listener is attached fires it when the state
        // differs. changed is cleared afterwards, so only user edits cause a save on pause.
        if (careRecord.getIs_mark()) hasCheckBox.setChecked(true);
        else hasCheckBox.setChecked(false);
        changed = false;

        vaccineTimeView = ((TextView) findViewById(R.id.vaccine_time));
        // Kept as a field so the pickers start from it and onPause can save it.
        antenatalTime = controller.toCalendar(careRecord.getAntenatalTime());
        String antenatalTimeStr = controller.formatWeekday(antenatalTime);
        vaccineTimeView.setText(StringToolUtils.buildString(controller.formatDate(antenatalTime, 0), antenatalTimeStr));

        noticeTimeView = ((TextView) findViewById(R.id.notice_time));
        // A stored notice time of -1 is the no-reminder marker, the same value the notice picker's
        // first row writes.
        noticeTime = controller.toCalendarOrNow(careRecord.getNoticeTime());
        if (careRecord.getNoticeTime() == -1) noticeTimeView.setText(getString(R.string.none_notice));
        else noticeTimeView.setText(controller.formatDate(noticeTime, 1));

        RelativeLayout vaccineTimeLayout = (RelativeLayout) findViewById(R.id.vaccine_time_layout);
        RelativeLayout noticeTimeLayout = (RelativeLayout) findViewById(R.id.notice_time_layout);

        vaccineTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "cjxq-cjsj");
                showVaccineTimePicker(R.string.antenatalcare_detail_time, antenatalTime, vaccineTimeView);
            }
        });

        noticeTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "cjxq-txsj");
                showNoticeTimePicker(getString(R.string.notice_time), noticeTimeView);
            }
        });

        //平台id为1时，隐藏产检提醒功能
        if ("1".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
            noticeTimeLayout.setVisibility(View.GONE);
        }
    }

    private void bindTextFields() {
        ((TextView) findViewById(R.id.importantContent)).setText(careRecord.getImportantContent());
        ((TextView) findViewById(R.id.checkContent)).setText(careRecord.getCheckContent());
        ((TextView) findViewById(R.id.weekExplain)).setText(careRecord.getWeekExplain());
    }

    public void showNoticeTimePicker(String title, final TextView view) {
        // Calendar fields 6, 11 and 12 are DAY_OF_YEAR, HOUR_OF_DAY and MINUTE. The day difference
        // picks the reminder row, e.g. a reminder on day 100 for a check on day 103 gives -3,
        // "three days ahead". A reminder in the year before the check also subtracts the length
        // of that year.
        int todayTime = noticeTime.get(Calendar.DAY_OF_YEAR) - antenatalTime.get(Calendar.DAY_OF_YEAR);
        if (noticeTime.get(Calendar.YEAR) == antenatalTime.get(Calendar.YEAR) - 1) todayTime -= noticeTime.getActualMaximum(Calendar.DAY_OF_YEAR);
        // Hour and minute preselect the second and third columns.
        int tmpHour = noticeTime.get(Calendar.HOUR_OF_DAY);
        int tmpMinute = noticeTime.get(Calendar.MINUTE);

        ThreeWheelModel model = new ThreeWheelModel();

        //第一列配置
        model.setTitle(getString(R.string.notice_time));
        String[] content1 = {"不提醒", "提前三天", "提前一天", "产检当天"};
        // Parallel to content1; the first row's value is never used as an offset, because the
        // callback handles index 0 on its own.
        int[] content1Value = {-1000, -3, -1, 0};
        model.setFirstColumnItems(content1);
        // The current day difference is looked up in the value array to preselect the row.
        int selected1 = controller.indexOf(todayTime, content1Value);
        model.setFirstColumnSelection(selected1);
        model.setFirstColumnCyclic(false);

        //第二列配置
        String[] content2 = new String[24];
        int[] content2Value = new int[24];
        // Hours run from 0 to 23, with a leading zero below 10, so 7 shows as "07"; the value
        // array holds the plain hour.
        for (int i = 0; i < 24; i++) {
            content2Value[i] = i;
            if (i < 10) {
                content2[i] = StringToolUtils.buildString("0", i);
            } else {
                content2[i] = String.valueOf(i);
            }
        }
        model.setSecondColumnItems(content2);
        int selected2 = controller.indexOf(tmpHour, content2Value);
        model.setSecondColumnSelection(selected2);
        model.setSecondColumnCyclic(false);


        //第三列的配置
        String[] content3 = {"00", "15", "30", "45"};
        // Only quarter hours can be chosen.
        int[] content3Value = {0, 15, 30, 45};
        model.setThirdColumnItems(content3);
        int selected3 = controller.indexOf(tmpMinute, content3Value);
        model.setThirdColumnSelection(selected3);
        model.setThirdColumnCyclic(false);

        final ThreeWheelDialog hourPickerDialog = new ThreeWheelDialog(this, model);
        hourPickerDialog.setWheelCallBackListener(new WheelCallBackListener() {
            // integers holds the selected row index of each of the three columns, in column order.
            @Override
            public void onSelected(Integer... integers) {
                // 第一列
                if (integers[0] == 0) {
                    noticeTime = Calendar.getInstance();
                    // onPause saves millis -1 as the no-reminder marker that bindViews checks;
                    // offset, hour and minute keep their earlier values.
                    noticeTime.setTimeInMillis(-1);
                    changed = true;
                    view.setText(getString(R.string.none_notice));
                } else {
                    noticeDayOffset = content1Value[integers[0]];
                    // 第二列
                    noticeHour = content2Value[integers[1]];
                    // 第三列
                    noticeMinute = content3Value[integers[2]];
                    // Starts from the check date so the reminder is relative to it; rows 1, 9 and
                    // 2 give offset -3 at 09:30, which is three days before the check at 09:30.
                    noticeTime = (Calendar) antenatalTime.clone();
                    noticeTime.set(Calendar.HOUR_OF_DAY, noticeHour);
                    noticeTime.set(Calendar.MINUTE, noticeMinute);
                    // The day shift comes last, and add rolls over months and years, so a check on
                    // the 2nd of a month with -3 lands in the previous month.
                    noticeTime.add(Calendar.DATE, noticeDayOffset);

                    String hourText = controller.formatDate(noticeTime, 1);
                    view.setText(hourText);

                    changed = true;
                }
            }
        });
        hourPickerDialog.show();
    }

    final void showVaccineTimePicker(int id_title, Calendar currentDate,
                                     final TextView view) {
        // Cloned so that add does not change the controller's calendar; the range runs from week
        // 10 to week 40 after the start, which is 70 to 280 days.
        Calendar minDate = (Calendar) controller.getStartCalendar().clone();
        minDate.add(Calendar.DAY_OF_YEAR, 10 * 7);

        Calendar maxDate = (Calendar) controller.getStartCalendar().clone();
        maxDate.add(Calendar.DAY_OF_YEAR, 40 * 7);

        WheelTimeSelected wheelDataManager = new WheelTimeSelected(minDate, maxDate, getString(id_title), currentDate);

        ThreeWheelModel model = wheelDataManager.buildModel();

        final ThreeWheelDialog chooseTimeDialog = new ThreeWheelDialog(this, model);


        chooseTimeDialog.setWheelCallBackValueListener(new WheelCallBackValueListener() {
            @Override
            public void onValueSelected(String... values) {
                // values holds the picked year, month and day as text, with the month counted from
                // 1.
                int year = Integer.valueOf(values[0]);
                int month = Integer.valueOf(values[1]);
                int day = Integer.valueOf(values[2]);

                Calendar selectCal = Calendar.getInstance();
                // Calendar months count from 0, hence month - 1; the time is cleared to midnight
                // so only the date is kept.
                selectCal.set(year, month - 1, day, 0, 0, 0);
                selectCal.set(Calendar.MILLISECOND, 0);

                String dateStr = controller.formatDate(selectCal, 0);
                String weekStr = controller.formatWeekday(selectCal);
                String timeStr = StringToolUtils.buildString(dateStr, weekStr);
                view.setText(timeStr);
                antenatalTime = selectCal;
                // Moving the check date moves the reminder with it, using the last offset, hour
                // and minute; offset -1 at 10:00 puts the reminder at 10:00 on the day before the
                // new date.
                noticeTime = (Calendar) antenatalTime.clone();
                noticeTime.set(Calendar.HOUR_OF_DAY, noticeHour);
                noticeTime.set(Calendar.MINUTE, noticeMinute);
                noticeTime.add(Calendar.DATE, noticeDayOffset);
                dateStr = controller.formatDate(noticeTime, 1);
                noticeTimeView.setText(dateStr);
                changed = true;
            }
        });
        chooseTimeDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only edits made through the checkbox or the pickers get saved; the mark was already
        // written into careRecord by its listener.
        if (changed) {
            careRecord.setAntenatalTime(antenatalTime.getTimeInMillis());
            careRecord.setNoticeTime(noticeTime.getTimeInMillis());
            controller.saveAntenatalCare(this, careRecord);
        }
    }
}
