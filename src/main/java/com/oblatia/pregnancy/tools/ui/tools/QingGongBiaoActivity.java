/*
 * Screen that takes a birth month and a mother's age from two wheel pickers, looks up a result
 * with QingGongBiaoDO and shows it in a one-button dialog. Both values start at -1. showResult
 * runs after each selection but only acts once both have been chosen. The title bar's right button
 * opens a help page in WebViewActivity, and initConfig turns off config switch 1 after the base
 * configuration has run.
 */
package com.oblatia.pregnancy.tools.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.data.QingGongBiaoDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;

import java.util.Calendar;

public class QingGongBiaoActivity extends PregnancyToolBaseActivity {

    TextView dateText;
    TextView ageText;
    RelativeLayout ageLayout;
    RelativeLayout dateLayout;
    /**
     * 1 to 12 once chosen, -1 before that.
     */
    private int birthMonth = -1;
    /**
     * 18 to 45 once chosen, -1 before that.
     */
    private int pregnancyAge = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qing_gong_biao);
        initViews();
        setupTitleBar();
        initListeners();
    }

    private void initViews() {
        ageText = (TextView) findViewById(R.id.the_pregancy_age);
        dateText = (TextView) findViewById(R.id.the_pregancy_date);
        ageLayout = (RelativeLayout) findViewById(R.id.pregancy_age);
        dateLayout = (RelativeLayout) findViewById(R.id.pregancy_date);
    }

    private void initListeners() {
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgePicker();
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
    }

    protected void setupTitleBar() {
        titleBarCommon.setTitle(R.string.qing_gong_biao);
        // The help icon is set through SkinManager so that it follows the current skin.
        SkinManager.getInstance().setDrawable(titleBarCommon.getIvRight(), R.drawable.nav_btn_help);
        titleBarCommon.getRightButtonView().setVisibility(View.VISIBLE);
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page uses the web page's own title, ignores night mode and is opened without
                // refresh.
                WebViewParams params = WebViewParams.newBuilder()
                        .withUrl("http://view.example/help/boy_or_girl.html")
                        .withUseWebTitle(true)
                        .withIgnoreNight(true)
                        .withRefresh(false).build();
                WebViewActivity.enterActivity(QingGongBiaoActivity.this, params);
            }
        });
    }

    private void showMonthPicker() {
        final String suffix = "月";
        // Labels "1月" through "12月".
        final String[] monthOptions = buildOptions(1, 12, suffix);

        // options are 1-based while Calendar.MONTH is 0-based
        int initMonth = birthMonth >= 0 ? birthMonth : Calendar.getInstance().get(Calendar.MONTH) + 1;
        // In March Calendar.MONTH is 2, so initMonth is 3 and the wheel opens at index 2.
        int index = indexOfOption(initMonth, monthOptions, suffix);

        OneWheelModel model = new OneWheelModel();
        model.setTitle(getString(R.string.pregancy_date_title));
        model.setOptions(monthOptions);
        model.setCyclic(false);
        model.setSelectedIndex(index);

        OneWheelDialog dialog = new OneWheelDialog(this, model);
        dialog.setWheelCallBackListener(new WheelCallBackListener() {
            @Override
            public void onSelected(Integer... integers) {
                int indexFirst = integers[0];
                dateText.setText(monthOptions[indexFirst]);
                // Stores the month as a number by stripping the suffix, so "7月" becomes 7.
                birthMonth = Integer.valueOf(monthOptions[indexFirst].replace(suffix, ""));
                showResult();
            }
        });

        dialog.show();
    }

    private void showAgePicker() {
        final String suffix = "岁";
        // 28 options, "18岁" through "45岁".
        final String[] ageOptions = buildOptions(18, 28, suffix);

        // The default of 24 lands at index 6.
        int initAge = pregnancyAge >= 0 ? pregnancyAge : 24;
        int index = indexOfOption(initAge, ageOptions, suffix);

        OneWheelModel model = new OneWheelModel();
        model.setTitle(getString(R.string.pregancy_age_title));
        model.setOptions(ageOptions);
        model.setCyclic(false);
        model.setSelectedIndex(index);

        OneWheelDialog dialog = new OneWheelDialog(this, model);
        dialog.setWheelCallBackListener(new WheelCallBackListener() {
            @Override
            public void onSelected(Integer... integers) {
                int indexFirst = integers[0];
                ageText.setText(ageOptions[indexFirst]);
                pregnancyAge = Integer.valueOf(ageOptions[indexFirst].replace(suffix, ""));
                showResult();
            }
        });

        dialog.show();
    }

    private void showResult() {
        // Both values must be chosen; until then a selection only updates its own row.
        if (birthMonth == -1 || pregnancyAge == -1) {
            return;
        }
        QingGongBiaoDO qingGongBiaoDO = new QingGongBiaoDO();
        // The lookup uses the 1-based month and the age in years.
        String result = qingGongBiaoDO.getResult(birthMonth, pregnancyAge);
        String message = getResources().getString(R.string.baby_or_girl_result, result);
        new XiuAlertDialog(this, "提示", message).showOneButton();
    }

    /**
     * Returns the index of the exact label, or the middle index when there is no match: 6 ("7月")
     * for months and 14 ("32岁") for ages.
     */
    private int indexOfOption(int value, String[] options, String suffix) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(value + suffix)) {
                return i;
            }
        }
        return options.length / 2;
    }

    private String[] buildOptions(int start, int count, String suffix) {
        String[] options = new String[count];
        for (int i = 0; i < options.length; i++) {
            // i + start is summed before the suffix is appended.
            options[i] = i + start + suffix;
        }
        return options;
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        // Set after super.initConfig so that the base configuration does not override it.
        configSwitch.setEnabled(1, false);
    }
}
