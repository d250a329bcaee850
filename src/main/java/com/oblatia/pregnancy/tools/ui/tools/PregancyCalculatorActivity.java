/*
 * Due-date calculator screen: one row opens a date picker for the last period and another opens a
 * wheel of cycle lengths from 15 to 60 days. The date picker comes from the injected controller,
 * which reports back a result code and a calendar; the wheel comes from OneWheelDialog. Each
 * accepted choice is kept in a field and then showDueDate is called, but the result dialog only
 * appears once both values are known. The controller is injected in initInject only when config
 * switch 0 is enabled.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.PregancyCalculatorController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

public class PregancyCalculatorActivity extends PregnancyToolBaseActivity {

    private TextView pregnancyDataView;
    private CustomTextView resultText;
    private TextView menstruationDurationText;
    @Inject
    PregancyCalculatorController controller;
    private RelativeLayout lastMenstruationLayout;
    private RelativeLayout menstruationDurationLayout;
    /**
     * Null until the picker accepts a date, and set back to null when the picker rejects one.
     */
    private Calendar lastMenstruationDate;
    /**
     * -1 means unknown; filled from the controller the first time the cycle picker opens.
     */
    private int periodCircle = -1;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregancy_calculator);
        initViews();
        initListeners();
    }

    private void initViews() {
        pregnancyDataView = (TextView) findViewById(R.id.the_pregancy_data);
        resultText = (CustomTextView) findViewById(R.id.result_text);
        menstruationDurationText = (TextView) findViewById(R.id.menstruation_duration_txt);
        lastMenstruationLayout = (RelativeLayout) findViewById(R.id.last_menstruation);
        menstruationDurationLayout = (RelativeLayout) findViewById(R.id.menstruation_duration);
    }

    @Override
    protected void initInject() {
        // Injection into this activity happens only when switch 0 is on.
        if (configSwitch.isEnabled(0)) {
            PregnancyToolApp.inject(this);
        }
        configSwitch.isEnabled(0);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.get_due_date);
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
    }

    private void initListeners() {
        lastMenstruationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLastPeriodPicker();
            }
        });

        menstruationDurationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodCirclePicker();
            }
        });
    }

    private void showLastPeriodPicker() {
        // Opens on the last accepted date, or on the controller's default when none has been
        // chosen.
        Calendar result = lastMenstruationDate == null ? controller.getLastPeriodCalendar() : (Calendar) lastMenstruationDate.clone();
        int year = result.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while the picker is given a 1-based month.
        int month = result.get(Calendar.MONTH) + 1;
        int day = result.get(Calendar.DATE);
        controller.showDatePicker(this, year, month, day, R.string.pregnancy_calculator_last_jingqi, false, new PregancyCalculatorController.OnPregancyListener() {
            @Override
            public void onResult(int result, Calendar calendar) {
                // Codes -1 and 1 both reject the date: each shows its own toast, clears the stored
                // date and reopens the picker, so the user stays in the picker until a date is
                // accepted. Any other code stores the calendar.
                if (result == -1) {
                    ToastUtils.show(PregancyCalculatorActivity.this, getString(R.string.befor_last_period_280));
                    lastMenstruationDate = null;
                    showLastPeriodPicker();
                } else if (result == 1) {
                    lastMenstruationDate = null;
                    ToastUtils.show(PregancyCalculatorActivity.this, getString(R.string.after_last_period));
                    showLastPeriodPicker();
                } else {
                    lastMenstruationDate = calendar;
                    String text = dateFormat.format(lastMenstruationDate.getTime());
                    pregnancyDataView.setText(text);
                    showDueDate();
                }
            }
        });
    }

    /**
     * Builds labels from start to start+count-1. For example, (15, 46, "天") gives "15天" through
     * "60天".
     */
    private String[] buildDayOptions(int start, int count, String suffix) {
        String[] options = new String[count];
        for (int i = 0; i < options.length; i++) {
            // The addition groups from the left, so i + start is summed as numbers before the
            // suffix is appended.
            options[i] = i + start + suffix;
        }
        return options;
    }

    private void showPeriodCirclePicker() {
        final String suffix = "天";
        final String[] dayOptions = buildDayOptions(15, 46, suffix);

        // Loads the stored cycle only once; after that the last wheel choice is kept.
        if (periodCircle == -1) {
            periodCircle = controller.getPeriodCircle();
        }

        // A stored cycle that is zero or negative falls back to 28, which is option index 13.
        int initDay = periodCircle > 0 ? periodCircle : 28;
        int index = indexOfOption(initDay, dayOptions, suffix);

        OneWheelModel model = new OneWheelModel();
        model.setTitle(getString(R.string.period_circle));
        model.setOptions(dayOptions);
        model.setCyclic(false);
        model.setSelectedIndex(index);

        OneWheelDialog dialog = new OneWheelDialog(this, model);
        dialog.setWheelCallBackListener(new WheelCallBackListener() {
            @Override
            public void onSelected(Integer... integers) {
                int indexFirst = integers[0];
                menstruationDurationText.setText(dayOptions[indexFirst]);
                // Turns the label back into a number by stripping the suffix, so "30天" becomes 30.
                periodCircle = Integer.valueOf(dayOptions[indexFirst].replace(suffix, ""));
                showDueDate();
            }
        });

        dialog.show();
    }

    /**
     * Returns the index of the exact label, or the middle index when there is no match. With 46
     * options the middle is 23, which is "38天".
     */
    private int indexOfOption(int value, String[] options, String suffix) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(value + suffix)) {
                return i;
            }
        }
        return options.length / 2;
    }

    private void showDueDate() {
        if (periodCircle == -1 || lastMenstruationDate == null) {
            return;
        }
        // Works on a clone so that the add below does not move the stored last-period date.
        Calendar dueDate = (Calendar) lastMenstruationDate.clone();
        // 280 days after the last period, shifted by how far the cycle differs from 28 days
        dueDate.add(Calendar.DAY_OF_YEAR, periodCircle - 28 + 280);
        resultText.setVisibility(View.VISIBLE);
        // The month is shown 1-based, hence the +1.
        String message = getResources().getString(R.string.due_date_result, dueDate.get(Calendar.YEAR), dueDate.get(Calendar.MONTH) + 1, dueDate.get(Calendar.DAY_OF_MONTH));
        XiuAlertDialog dialog = new XiuAlertDialog(this, getString(R.string.prompt), message);
        dialog.setButtonOkText(R.string.bnt_i_konw);
        // Both callbacks are empty, so the dialog is only informational.
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancle() {

            }
        });
        dialog.showOneButton();

    }

}
