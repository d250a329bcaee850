/*
 * Due-date calculator screen. The user picks a last-period date through the controller's date
 * dialog and a cycle length from a wheel of 15 to 60 days. Each accepted choice is stored in
 * lastPeriodDate or cycleLength, which share -1 or null as "not chosen", and then updateDueDate
 * runs. Once both are set, it adds 280 days, adjusted by the cycle length minus 28, to the chosen
 * date. It then offers to save the result, which updates the controller, may change the mode and
 * posts a ModeChangeEvent.
 */
package com.oblatia.pregnancy.ui.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.controller.tools.PregancyCalculatorController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

/**
 * 孕期计算器界面
 *
 */
public class PregancyCalculatorActivity extends PregnancyActivity {

    @Inject
    PregancyCalculatorController controller;
    @Inject
    ModeController modeController;
    @Bind(R.id.the_pregancy_data)
    TextView mTv;
    @Bind(R.id.result_text)
    CustomTextView result;
    @Bind(R.id.menstruation_duration_txt)
    TextView duration;
    @Bind(R.id.last_menstruation)
    RelativeLayout lastMenstruation;
    @Bind(R.id.menstruation_duration)
    RelativeLayout menstruationDuration;

    /**
     * Null until the user accepts a date; reset to null when the dialog rejects one.
     */
    Calendar lastPeriodDate; //生理期日期
    /**
     * -1 means not chosen yet; updateDueDate waits until it holds a real length.
     */
    int cycleLength = -1; //周期长度
    /**
     * Used only to show the accepted date as yyyy-MM-dd.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregancy_calculator);
        // Runs after setContentView, since it attaches click listeners to the two layout rows.
        onExtraAction();
    }

    /**
     * 初始化
     */
    @Override
    protected void initComponents() {
        // controller and modeController are injected only when configSwitch.get(0) is true, and
        // both pickers and updateDueDate use them.
        if (this.configSwitch.get(0)) {
            PregnancyApp.inject(this);
        }
        configSwitch.get(0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.titleBarCommon.setTitleRes(R.string.get_due_date);
        this.titleBarCommon.setLeftButtonRes(R.drawable.back_layout, -1);
        this.titleBarCommon
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null);
    }


    private void onExtraAction() {
        lastMenstruation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLastPeriodPicker();
            }
        });
        menstruationDuration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCycleLengthPicker();
            }
        });
    }

    /**
     * 用时间控件显示生理期日选择
     */
    final void showLastPeriodPicker() {
        Calendar defaultDate;
        // With no accepted date, the dialog opens at the controller's stored menstrual date;
        // otherwise it opens at a clone of the current choice.
        if (lastPeriodDate == null) {
            defaultDate = controller.getMenstrualCalendar();//默认时间
        } else {
            defaultDate = (Calendar) lastPeriodDate.clone();
        }
        int year = defaultDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives the dialog 1 to 12; January's 0 becomes 1.
        int month = defaultDate.get(Calendar.MONTH) + 1;
        int day = defaultDate.get(Calendar.DAY_OF_MONTH);
        controller.showDateDialog(PregancyCalculatorActivity.this, year, month, day, R.string.last_jingqi, false,
                new PregancyCalculatorController.OnPregancyListener() {
                    @Override
                    public void onDateSelected(int code, Calendar calendar) {
                        // Codes -1 and 1 each reject the date with a message, clear the choice and
                        // reopen the picker, which then starts from the controller's default
                        // again; any other code accepts it.
                        if (code == -1) {
                            ToastUtils.show(PregancyCalculatorActivity.this, getString(R.string.befor_last_period_280));
                            lastPeriodDate = null;
                            showLastPeriodPicker();
                        } else if (code == 1) {
                            lastPeriodDate = null;
                            ToastUtils.show(PregancyCalculatorActivity.this, getString(R.string.after_last_period));
                            showLastPeriodPicker();
                        } else {
                            // Accepted date: store it, show it highlighted, and recompute in case
                            // a cycle length is already set.
                            lastPeriodDate = calendar;
                            String time = dateFormat.format(lastPeriodDate.getTime());
                            mTv.setText(time);
                            mTv.setTextColor(Color.parseColor("#ff7aa2"));
                            updateDueDate();
                        }

                    }
                });
    }

    /**
     * Builds count labels from start upward with a suffix; (15, 46, "天") gives "15天" through
     * "60天".
     */
    private String[] buildDayLabels(int start, int count, String extra) {
        String[] whellWheel = new String[count];
        for (int i = 0; i < whellWheel.length; i++) {
            // The sum i + start is computed before string concatenation, so i = 0 and start = 15
            // give "15天", not "015天".
            whellWheel[i] = i + start + extra;
        }
        return whellWheel;
    }

    /**
     * 显示月经周期长度选择
     */
    final void showCycleLengthPicker() {
        String extra = "天";
        // 46 entries cover lengths 15 through 60.
        final String[] dayLabels = buildDayLabels(15, 46, extra);
        if (cycleLength == -1) {
            // On first open the default comes from controller.f(); once set, cycleLength is never
            // -1 again.
            cycleLength = controller.f();
        }
        // A non-positive length falls back to 28. A length outside 15 to 60 has no label, so index
        // 23 ("38天") is preselected.
        int defaultDayLabelIndex = indexOfDay(cycleLength > 0 ? cycleLength : 28, dayLabels, extra);
        OneWheelModel wheelModel = new OneWheelModel();
        wheelModel.setTitle(getString(com.quavolix.eco.R.string.period_circle));
        wheelModel.setValues(dayLabels);
        wheelModel.setCyclic(false);
        wheelModel.setSelectedPosition(defaultDayLabelIndex);
        OneWheelDialog dialog = new OneWheelDialog(this, wheelModel);
        dialog.a(new WheelCallBackListener() {

            @Override
            public void a(Integer... wheels) {
                // The first wheel value is the selected position in dayLabels.
                int dayIndex = wheels[0];
                duration.setText(dayLabels[dayIndex]);
                duration.setTextColor(Color.parseColor("#ff7aa2"));
                // Parses the number back by stripping the suffix, so "32天" becomes 32.
                cycleLength = Integer.valueOf(dayLabels[dayIndex].replace("天", ""));
                updateDueDate();
            }
        });
        dialog.show();
    }

    /**
     * 查找天数在选项中的位置，找不到时返回中间位置
     */
    private int indexOfDay(int dayValue, String[] dayLabels, String extra) {
        for (int i = 0; i < dayLabels.length; i++) {
            String dayLabel = dayLabels[i];
            if (dayLabel.equals(dayValue + extra)) {
                return i;
            }
        }
        // Middle index; 46 labels give 23.
        return dayLabels.length / 2;
    }

    /**
     * 计算结果
     */
    final void updateDueDate() {
        // Runs only when both inputs are chosen, so the first pick of either one just displays it.
        if (cycleLength != -1 && lastPeriodDate != null) {
            // Cloned so adding days leaves lastPeriodDate unchanged for later recalculations.
            final Calendar dueCalendar = (Calendar) lastPeriodDate.clone();
            // Adds 280 days for a 28-day cycle, 284 for 32 and 267 for 15; Calendar.add carries
            // the result into later months and years.
            dueCalendar.add(Calendar.DAY_OF_YEAR, (cycleLength - 28) + 280);
            // Only shown here; its text is not set in this method.
            result.setVisibility(View.VISIBLE);
            String msg = getResources().getString(R.string.due_date_result,
                    dueCalendar.get(Calendar.YEAR),
                    dueCalendar.get(Calendar.MONTH) + 1,
                    dueCalendar.get(Calendar.DAY_OF_MONTH));
            // A new dialog appears each time either input changes while both are set.
            XiuAlertDialog dialog = new XiuAlertDialog(this, getString(com.quavolix.eco.R.string.prompt), msg);
            dialog.setButtonOkText(R.string.save_pregancey);
            dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

                @Override
                public void onOk() {
                    // Passes the computed due date's milliseconds to setMenstrualTime, then syncs.
                    controller.setMenstrualTime(dueCalendar.getTimeInMillis());
                    controller.syncUserData();
                    // Calls modeController.e(0) only when modeController.x() returns 2.
                    if (modeController.x() == 2) {
                        modeController.e(0);
                    }
                    // The event carries whatever markCalculatorUsed returns.
                    EventBus.getDefault().post(new ModeChangeEvent(controller.markCalculatorUsed()));
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.show();
        }

    }

}
