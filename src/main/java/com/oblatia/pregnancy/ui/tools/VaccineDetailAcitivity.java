/*
 * Shows one vaccine's details and lets the user mark it done and change its vaccination date and
 * reminder. start passes the vaccine in the intent, and onCreate reads it, builds the list header
 * through onExtraAction and fills the list with rows from controller.parseDescription. The date
 * and reminder dialogs edit vaccineTime, noticeTime and the stored reminder offset, hour and
 * minute, and each edit sets changed. onPause saves through the controller only while changed is
 * set. A notice time of -1 means no reminder, both when read from the vaccine and when the user
 * turns the reminder off.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.DateDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.VaccineDetailController;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineDetailAcitivity extends PregnancyActivity {
    @Inject
    VaccineDetailController controller;
    private PullToRefreshListView pullToRefreshListView;
    VaccineDO vaccine;
    VaccineDetailAdapter adapter;
    TextView noticeTimeView;
    TextView vaccineTimeView;
    /**
     * Set by every edit to the mark, the vaccination date or the reminder; nothing in this class
     * clears it again.
     */
    boolean changed = false;
    /**
     * True while the reminder is off; it stops showDatePicker from rebuilding a notice time after
     * the date moves.
     */
    boolean noNotice = false;
    private ListView mListView;
    @Bind(R.id.pullToFreshAndLoadingView)
    PullToRefreshAndLoadingView pullToFreshAndLoadingView;
    View headerView = null;
    /**
     * The dates being edited; both stay null until onExtraAction fills them from the vaccine.
     */
    Calendar vaccineTime = null, noticeTime = null;
    /**
     * The reminder is kept as a day offset from the vaccination date plus a time of day, so it can
     * be rebuilt when the date moves; the defaults stand until a reminder is read from the vaccine
     * or picked.
     */
    int noticeOffsetDays = -1, noticeHour = 10, noticeMinute = 0;

    /**
     * Passes the vaccine under the key "VaccineDo", which loadVaccine reads back with
     * getSerializable. FLAG_ACTIVITY_NEW_TASK lets callers that hold a non-Activity context start
     * this screen.
     */
    public static void start(Context context, VaccineDO vdo) {
        Intent newIntent = new Intent(context, VaccineDetailAcitivity.class);
        newIntent.putExtra("VaccineDo", vdo);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    @Override
    protected void initComponents() {
        // Injection runs only while the first entry of configSwitch is true; clearing it
        // afterwards makes later calls skip injection unless something sets it again.
        if (configSwitch.get(0)) {
            PregnancyApp.inject(this);
        }
        configSwitch.set(0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_detial);
        titleBarCommon.setTitle(getString(R.string.vaccine_detail));
        // The vaccine must be loaded before initList, because the header built there reads it
        // throughout.
        loadVaccine(getIntent());
        initList();
    }

    private void loadVaccine(Intent intent) {
        // Expects the extra put in by start; an intent without extras makes getExtras return null
        // and this line throw.
        vaccine = (VaccineDO) intent.getExtras().getSerializable("VaccineDo");
    }

    private void initList() {
        pullToFreshAndLoadingView.init(this, PullToRefreshAndLoadingView.ViewType.listViewType, null);
        pullToRefreshListView = pullToFreshAndLoadingView.getPullToRefreshListView();
        // Pulling is turned off, so the view only hosts the list.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        // mListView must be set before onExtraAction, which adds the header to it.
        mListView = pullToFreshAndLoadingView.getListView();

        /** 扩展View **/
        onExtraAction();

        // The header is already in place when the adapter is set here, the order that older
        // ListView versions require.
        List<Map<String, String>> itemList = controller.parseDescription(vaccine);
        adapter = new VaccineDetailAdapter(this, itemList);
        mListView.setAdapter(adapter);
        pullToFreshAndLoadingView.setRefreshComplete(true);
    }


    protected void onExtraAction() {
        boolean isFirst = false;
        // The header is inflated once and reused; isFirst ensures it is added to the list only on
        // the first call, while later calls just refresh its contents.
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.vaccine_detail_list_head, null);
            isFirst = true;
        }

        TextView nameView = (TextView) headerView.findViewById(R.id.name);
        nameView.setText(vaccine.getName());

        Drawable drawable;
        if (vaccine.getIs_not_free()) {
            drawable = getResources().getDrawable(R.drawable.apk_baby_yimiao_zifei);
        } else {
            drawable = getResources().getDrawable(R.drawable.apk_baby_yimiao_free);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameView.setCompoundDrawables(null, null, drawable, null);

        TextView monthView = (TextView) headerView.findViewById(R.id.month);
        monthView.setText(vaccine.getMonth_desc());

        // This id comes from com.quavolix.eco.R, not the app's own R.
        TextView timeView = (TextView) headerView.findViewById(com.quavolix.eco.R.id.time);
        // The stored vaccination time is shown only for accounts the controller reports as
        // special; for others the line is removed from the layout.
        if (controller.isSpecialAccount()) {
            timeView.setText(vaccine.getVaccinateTimeByFormat());
        } else {
            timeView.setVisibility(View.GONE);
        }

        CheckBox markView = (CheckBox) headerView.findViewById(R.id.mark);
        // The checked state is restored before the listener is attached, so restoring it neither
        // sets changed nor triggers controller.loadVaccine.
        if (vaccine.getIs_mark()) {
            markView.setChecked(true);
        } else {
            markView.setChecked(false);
        }
        markView.setOnCheckedChangeListener(new MarkCheckedChangeListener());

        vaccineTimeView = (TextView) headerView.findViewById(R.id.vaccine_time);
        vaccineTime = controller.toCalendar(vaccine.getVaccinate_time());
        String vt = controller.getWeekText(vaccineTime);
        // The same style-0 date plus week text is written again when a new date is picked, so both
        // displays match.
        vaccineTimeView.setText(controller.formatDate(vaccineTime, 0) + vt);

        noticeTimeView = (TextView) headerView.findViewById(R.id.notice_time);
        noticeTime = controller.getCalendarOrNow(vaccine.getNotice_time());
        // Both noNotice and the text shown key off a stored notice time of -1.
        noNotice = vaccine.getNotice_time() == -1;
        if (vaccine.getNotice_time() == -1) {
            noticeTimeView.setText(getString(R.string.none_notice));
        } else {
            noticeTimeView.setText(controller.formatDate(noticeTime, 1));
            // An existing reminder supplies the offset, hour and minute, so a later date change
            // keeps the same relation. Example: vaccination on 12 May at 09:00 and a notice on 11
            // May at 10:00 give offset -1, hour 10 and minute 0.
            noticeOffsetDays = dayOffset(vaccineTime, noticeTime);
            noticeHour = noticeTime.get(Calendar.HOUR_OF_DAY);
            noticeMinute = noticeTime.get(Calendar.MINUTE);
        }

        LinearLayout layoutTime = (LinearLayout) headerView.findViewById(R.id.layout_time);
        RelativeLayout layoutVaccineTime = (RelativeLayout) headerView.findViewById(R.id.vaccine_time_layout);
        RelativeLayout layoutNoticeTime = (RelativeLayout) headerView.findViewById(R.id.notice_time_layout);
        // Only special accounts can edit the times; for others the whole time block is hidden and
        // no click listeners are set.
        if (controller.isSpecialAccount()) {
            layoutVaccineTime.setOnClickListener(new TimeSelectListener(vaccineTimeView));
            layoutNoticeTime.setOnClickListener(new TimeSelectListener(noticeTimeView));
        } else {
            layoutVaccineTime.setVisibility(View.GONE);
            layoutNoticeTime.setVisibility(View.GONE);
            layoutTime.setVisibility(View.GONE);
        }

        if (isFirst) {
            mListView.addHeaderView(headerView);
        }
    }

    /**
     * Checking logs an analytics event and calls controller.loadVaccine with this vaccination
     * time; unchecking only clears the flag. Either way the vaccine is updated in place and saved
     * later by onPause.
     */
    public class MarkCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton vi, boolean isChecked) {
            if (isChecked) {
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "ymxq-bjwc");
            }
            if (isChecked) {
                controller.loadVaccine(VaccineDetailAcitivity.this, vaccine.getVaccinate_time());
            }
            vaccine.setIs_mark(isChecked);
            changed = true;
        }
    }

    /**
     * Shared by both time rows: the clicked row's id picks the dialog, and targetView is the text
     * that dialog updates.
     */
    public class TimeSelectListener implements View.OnClickListener {

        TextView targetView;

        public TimeSelectListener(TextView view) {
            targetView = view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vaccine_time_layout:
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "ymxq-jzsj");
                    showDatePicker(R.string.vaccine_time, vaccineTime, targetView);
                    break;
                case R.id.notice_time_layout:
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "ymxq-txsj");
                    showNoticeDialog(getString(R.string.notice_time), targetView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first wheel holds a day offset from the vaccination date. For example, the vaccine on
     * day 100 of the year and the notice on day 99 gives dd = -1, which is "one day ahead" (index
     * 2). The -1000 entry stands for "no reminder" and is never added as days. A notice in the
     * year before the vaccination also subtracts the length of that year.
     */
    public void showNoticeDialog(String title, final TextView targetTv) {
        int dd = noticeTime.get(Calendar.DAY_OF_YEAR) - vaccineTime.get(Calendar.DAY_OF_YEAR);
        if (noticeTime.get(Calendar.YEAR) == vaccineTime.get(Calendar.YEAR) - 1) dd -= noticeTime.getActualMaximum(Calendar.DAY_OF_YEAR);
        int hh = noticeTime.get(Calendar.HOUR_OF_DAY);
        int mm = noticeTime.get(Calendar.MINUTE);
        final ThreeWheelModel model = new ThreeWheelModel();
        model.setTitle(getString(R.string.notice_time));
        final int[] val1 = new int[]{-1000, -2, -1, 0};
        final String[] dis1 = new String[]{"不提醒", "提前两天", "提前一天", "接种当天"};
        model.setFirstValues(dis1);
        int dIdx = controller.indexOf2(dd, val1);
        model.setFirstIndex(dIdx);
        model.setFirstCyclic(false);

        // Hours run from 0 to 23, with the values in val2 and the labels padded to two digits, so
        // 7 shows as "07".
        final String[] dis2 = new String[24];
        final int[] val2 = new int[24];
        for (int i = 0; i < 24; i++) {
            val2[i] = i;
            if (i < 10) {
                dis2[i] = "0" + i;
            } else {
                dis2[i] = "" + i;
            }
        }
        model.setSecondValues(dis2);
        int hIdx = controller.indexOf2(hh, val2);
        model.setSecondIndex(hIdx);
        model.setSecondCyclic(false);

        // Minutes can only be picked in quarter hours.
        final String[] dis3 = new String[]{"00", "15", "30", "45"};
        final int[] val3 = new int[]{0, 15, 30, 45};
        model.setThirdValues(dis3);
        int mIdx = controller.indexOf2(mm, val3);
        model.setThirdIndex(mIdx);
        model.setThirdCyclic(false);

        ThreeWheelDialog wheel = new ThreeWheelDialog(this, model);
        wheel.setCallBackListener(new WheelCallBackListener() {
            @Override
            public void onSelected(Integer... args) {
                int idx1 = args[0];
                int idx2 = args[1];
                int idx3 = args[2];
                // Index 0 means no reminder: noticeTime becomes one millisecond before the epoch
                // and noNotice is set, while the offset, hour and minute keep their last values.
                if (idx1 == 0) {
                    noticeTime = Calendar.getInstance();
                    noticeTime.setTimeInMillis(-1);
                    noNotice = true;
                    changed = true;
                    targetTv.setText(getString(R.string.none_notice));
                } else {
                    noNotice = false;
                    noticeOffsetDays = val1[idx1];
                    noticeHour = val2[idx2];
                    noticeMinute = val3[idx3];
                    // Otherwise the notice is rebuilt from the vaccination date. Example:
                    // vaccination on 12 May, first wheel at "two days ahead" (-2), hour 08 and
                    // minute 30 give 10 May 08:30.
                    noticeTime = (Calendar) vaccineTime.clone();
                    noticeTime.set(Calendar.HOUR_OF_DAY, noticeHour);
                    noticeTime.set(Calendar.MINUTE, noticeMinute);
                    noticeTime.add(Calendar.DAY_OF_MONTH, noticeOffsetDays);
                    String text = controller.formatDate(noticeTime, 1);
                    targetTv.setText(text);
                    changed = true;
                }
            }
        });
        wheel.show();
    }

    /**
     * Counts whole days from the date of from to the date of to. The copy takes to's date but
     * keeps from's time of day, so the time of day cancels out; rounding absorbs a daylight-saving
     * shift, since a 23-hour gap gives 0.96, which rounds to 1.
     */
    private int dayOffset(Calendar from, Calendar to) {
        Calendar c = (Calendar) from.clone();
        c.set(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        return (int) Math.round((c.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
    }

    final void showDatePicker(final int title, final Calendar calendar, final TextView targetTv) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0 but the dialog takes 1-based months; onResult subtracts the 1
        // again.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DateDialog mDateDialog = new DateDialog(this, year, month, day, false, title) {
            @Override
            public void onResult(boolean isok, int year, int month, int day) {
                if (isok) {
                    // The new date starts from the current moment, so it keeps the current time of
                    // day, and only the year, month and day are replaced.
                    Calendar vt = (Calendar) Calendar.getInstance().clone();
                    vt.set(Calendar.YEAR, year);
                    vt.set(Calendar.MONTH, month - 1);
                    vt.set(Calendar.DAY_OF_MONTH, day);
                    // When daysBetween from the picked date to controller.getMaxDate() is
                    // positive, a toast is shown and the picker reopens on the original calendar,
                    // discarding the pick.
                    if (DateUtils.daysBetween(vt, controller.getMaxDate()) > 0) {
                        ToastUtils.show(context, getString(R.string.vaccine_detail_notice));
                        showDatePicker(title, calendar, targetTv);
                    } else {
                        String text = controller.formatDate(vt, 0);
                        String vw = controller.getWeekText(vt);
                        targetTv.setText(text + vw);
                        // vaccineTime is replaced before the notice is rebuilt, because the
                        // rebuild clones it.
                        vaccineTime = vt;
                        // Unless there is no reminder, the notice is rebuilt from the stored offset,
                        // hour and minute. The defaults (-1 day, 10:00) give the day before the
                        // vaccination at 10:00.
                        if (noNotice) {
                            noticeTime = Calendar.getInstance();
                            noticeTime.setTimeInMillis(-1);
                        } else {
                            noticeTime = (Calendar) vaccineTime.clone();
                            noticeTime.set(Calendar.HOUR_OF_DAY, noticeHour);
                            noticeTime.set(Calendar.MINUTE, noticeMinute);
                            noticeTime.add(Calendar.DAY_OF_MONTH, noticeOffsetDays);
                            String nt = controller.formatDate(noticeTime, 1);
                            // noticeTimeView is updated directly, since targetTv is the
                            // vaccination text here.
                            noticeTimeView.setText(nt);
                        }
                        changed = true;
                    }
                }
            }
        };
        mDateDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because changed stays true once set, every later pause saves again.
        if (changed) {
            controller.saveVaccineTime(vaccine, vaccineTime, noticeTime);
        }
    }
}
