/*
 * Lets the user pick an age and a month from two wheel dialogs, then shows a result from
 * QingGongBiaoDO in an alert once both are chosen. onCreate sets the layout and the title bar,
 * then attaches a click handler to each of the two rows. Each picker writes its label into the
 * matching TextView and its number into selectedAge or selectedMonth, then calls showResult. Wheel
 * labels are numbers with a unit suffix, and each chosen number is read back by stripping that
 * suffix.
 */
package com.oblatia.pregnancy.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.QingGongBiaoDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import java.util.Calendar;

public class QingGongBiaoActivity extends PregnancyActivity {

    @Bind(R.id.the_pregancy_age)
    TextView age;

    @Bind(R.id.the_pregancy_date)
    TextView date;

    @Bind(R.id.result_text)
    TextView result;


    @Bind(R.id.pregancy_age)
    RelativeLayout pregancyAge;

    @Bind(R.id.pregancy_date)
    RelativeLayout pregancydate;

    /**
     * Read in onCreate and applied to a field's text once the user has picked a value for it.
     */
    int themeColor;
    /**
     * -1 means no month has been picked yet; otherwise it holds a month from 1 to 12, parsed from
     * the chosen label.
     */
    int selectedMonth = -1;
    /**
     * -1 means no age has been picked yet; otherwise it holds an age from 18 to 45, the range of
     * the age wheel.
     */
    int selectedAge = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qing_gong_biao);

        themeColor = getResources().getColor(com.quavolix.eco.R.color.colour_i);

        initTitleBar();

        onExtraAction();
    }

    private void onExtraAction() {
        final QingGongBiaoActivity activity = this;
        pregancyAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showAgePicker();
            }
        });
        pregancydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showMonthPicker();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        final QingGongBiaoActivity activity = this;

        titleBarCommon.setTitleRes(R.string.qing_gong_biao);

        titleBarCommon.setLeftButtonRes(R.drawable.back_layout, R.drawable.icon_wonder_selector);

        titleBarCommon.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.enterActivity(activity, "http://view.example/help/boy_or_girl.html", "", true, false, false);
            }
        });

    }

    final void showMonthPicker() {

        final String[] months = buildLabels(1, 12, "月");
        final QingGongBiaoActivity activity = this;
        final String[] options = months;

        // Calendar.MONTH is zero-based, the labels start at 1
        int defaultIndex = selectedMonth < 0 ? Calendar.getInstance().get(Calendar.MONTH) + 1 : selectedMonth;

        // With no month picked yet, the current month is the default. In March, Calendar gives 2,
        // so 3 is used and the label "3月" at index 2 is preselected.
        int defaultMonhtIndex = indexOfLabel(defaultIndex, months, "月");

        OneWheelModel model1 = new OneWheelModel();
        model1.setTitle(getString(R.string.pregancy_date_title));
        model1.setValues(months);
        model1.setCyclic(false);
        model1.setSelectedPosition(defaultMonhtIndex);


        OneWheelDialog oneWheelDialog = new OneWheelDialog(this, model1);
        oneWheelDialog.a(new WheelCallBackListener() {

            @Override
            public void a(Integer... integers) {
                int monthIndex = integers[0];
                String monthText = options[monthIndex];
                activity.date.setText(monthText);
                activity.date.setTextColor(themeColor);
                // Stripping the suffix turns a label such as "7月" back into 7, so selectedMonth
                // holds the label's number, not the wheel index.
                activity.selectedMonth = Integer.valueOf(monthText.replace("月", ""));

                activity.showResult();
            }
        });
        oneWheelDialog.show();
    }

    final void showAgePicker() {

        // The second argument is a count, not an upper bound: this gives 28 labels, from "18岁" to
        // "45岁".
        final String[] ages = buildLabels(18, 28, "岁");
        final QingGongBiaoActivity activity = this;
        final String[] options = ages;
        // Before any pick, the wheel opens on 24, which is index 6 in the label array.
        int defaultIndex = selectedAge < 0 ? 24 : selectedAge;

        int defaultAgeIndex = indexOfLabel(defaultIndex, ages, "岁");

        OneWheelModel model = new OneWheelModel();
        model.setTitle(getString(R.string.pregancy_age_title));
        model.setValues(ages);
        model.setCyclic(false);
        model.setSelectedPosition(defaultAgeIndex);


        OneWheelDialog oneWheelDialog = new OneWheelDialog(this, model);
        oneWheelDialog.a(new WheelCallBackListener() {

            @Override
            public void a(Integer... integers) {
                int ageIndex = integers[0];
                String ageText = options[ageIndex];
                activity.age.setText(ageText);
                activity.age.setTextColor(themeColor);
                activity.selectedAge = Integer.valueOf(ageText.replace("岁", ""));

                activity.showResult();
            }
        });
        oneWheelDialog.show();
    }

    final void showResult() {
        // Each picker calls this after its own choice, so the alert appears only once both values
        // are set. After that it appears again on every later pick.
        if (selectedMonth == -1 || selectedAge == -1) {
            return;
        }

        QingGongBiaoDO qingGongBiao = new QingGongBiaoDO();

        String res = qingGongBiao.getResult(selectedMonth, selectedAge);

        String content = getResources().getString(R.string.baby_or_girl_result, res);

        XiuAlertDialog dialog = new XiuAlertDialog(this, "提示", content);
        dialog.showOneButton();
    }

    /**
     * Returns the index of the label equal to the number plus the unit. If no label matches, it
     * falls back to the middle index, length / 2, which is 6 for the month wheel and 14 for the
     * age wheel.
     */
    private int indexOfLabel(int month, String[] month1, String unit) {
        int index = month1.length / 2;
        for (int i = 0; i < month1.length; i++) {
            if (month1[i].equals(month + unit)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Builds count consecutive labels starting at min; for example, (1, 12, "月") gives "1月"
     * through "12月".
     */
    private String[] buildLabels(int min, int count, String unit) {
        String[] labels = new String[count];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (i + min) + unit;
        }
        return labels;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        configSwitch.set(1, false);
    }

}
