/*
 * Shows a bottom-sheet date picker with year, month and day wheels, and reports the chosen date
 * through the abstract onDateSelected each time the dialog is dismissed. initData stores the
 * starting date and fills the year and month arrays: 200 years and months 1 to 12. initView binds
 * the wheels to those labels and wires the confirm and cancel buttons. The year and month
 * listeners update the selected fields and call updateDays, which rebuilds the day wheel from
 * Calendar so it lists only the days of that month. The three selected fields are shared by all
 * the listeners and are read at dismissal together with the confirmed flag.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.Calendar;

public abstract class DateDialog extends BaseBottomDialog {

    /**
     * Set only by the two buttons just before they dismiss; any other way of closing leaves it
     * false, so the date is reported as not confirmed.
     */
    private boolean confirmed = false;
    private int[] years;
    private int[] months;
    private int[] days;
    private String[] yearLabels;
    private String[] monthLabels;
    private String[] dayLabels;

    private WheelView yearWheel;
    /**
     * Kept so the day listener is attached once, even though updateDays runs on every year or
     * month change.
     */
    private WheelView.OnWheelChangedListener dayListener;
    /**
     * selectedMonth holds 1 to 12, not Calendar's 0-based month; updateDays subtracts 1.
     */
    private int selectedYear = 2013;
    private int selectedMonth = 8;
    private int selectedDay = 1;

    /**
     * When true, the year wheel starts at the current year instead of 1900.
     */
    private boolean useCurrentYear = false;
    private TextView titleView;

    public DateDialog(Activity context, int year, int month, int day) {
        super(context, year, month, day);
        initData(year, month, day);
    }

    public DateDialog(Activity context, int year, int month,
                      int day, int titleResId) {
        super(context, year, month, day);
        initData(year, month, day);
        // -1 means no title; any other value is used as a string resource.
        if (titleResId != -1) {
            titleView.setText(titleResId);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public DateDialog(Activity context, int year, int month,
                      int day, String title) {
        super(context, year, month, day);
        initData(year, month, day);
        // A null or empty title leaves the title view untouched.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public DateDialog(Activity context, int year, int month,
                      int day, boolean isCurrentYear, int titleResId) {
        super(context, year, month, day, isCurrentYear);
        // The array form passes the fourth, Boolean argument, which initData reads as
        // useCurrentYear.
        initData(new Object[]{year, month, day, isCurrentYear});
        if (titleResId != -1) {
            titleView.setText(titleResId);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date;
    }

    @Override
    public View getRootLayout() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void initView(Object... args) {
        titleView = (TextView) this
                .findViewById(R.id.dialog_title);
        // Both buttons set confirmed before dismissing, because the dismiss listener reads it to
        // tell onDateSelected whether the date was accepted.
        findViewById(R.id.reminder_no)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmed = false;
                                dismiss();
                            }
                        });
        findViewById(R.id.reminder_yes).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed = true;
                        dismiss();
                    }
                });

        yearWheel = (WheelView) this
                .findViewById(R.id.pop_wv_day);
        WheelView monthWheel = (WheelView) this
                .findViewById(R.id.pop_wv_hour);

        /* 初始化年 */
        yearWheel.setAdapter(yearLabels);
        // If the starting year is outside the 200-year range, indexOf falls back to the middle
        // entry, index 100 (2000 in the default range).
        int yearIndex = indexOf(selectedYear, years);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                // The day list depends on the month length and, for February, on the year, so it
                // is rebuilt on each year change.
                selectedYear = years[newValue];
                // 更新day
                updateDays(selectedYear, selectedMonth);
            }
        });

        /* 初始化月 */
        monthWheel.setAdapter(monthLabels);
        monthWheel.setCurrentItem(indexOf(selectedMonth, months));
        monthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                                  int newValue) {
                selectedMonth = months[newValue];
                // 更新day
                updateDays(selectedYear, selectedMonth);

            }
        });

        // Builds the day wheel for the starting year and month and attaches its listener; the year
        // and month listeners rebuild it later.
        updateDays(selectedYear, selectedMonth);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both branches pass the same date and only the flag differs, so implementations
                // must check the flag before using the date.
                if (confirmed) {
                    onDateSelected(true, selectedYear, selectedMonth,
                            selectedDay);
                } else {
                    onDateSelected(false, selectedYear, selectedMonth,
                            selectedDay);
                }
            }
        });
        yearWheel.setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
        monthWheel.setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
    }

    /**
     * 必须在参数初始化完成后，进行隐藏处理
     */
    public void hideYearWheel(){
        // Before initView has assigned the wheel, this does nothing. Hiding the wheel does not
        // change selectedYear, which is still reported.
        if(yearWheel!=null){
            yearWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Object... args) {
        try {
            // Arguments are year, month (1 to 12), day and an optional Boolean. A wrong type or
            // missing value is printed, fields set before the failure keep their new values, and
            // initYearsAndMonths is skipped.
            selectedYear = (Integer) args[0];
            selectedMonth = (Integer) args[1];
            selectedDay = (Integer) args[2];
            if (args.length > 3) {
                useCurrentYear = (Boolean) args[3];
            }
            initYearsAndMonths();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initYearsAndMonths() {
        Calendar currentDate = (Calendar) Calendar.getInstance()
                .clone();
        int currentYear = 0;
        // Always 200 years: from the current year Y to Y + 199, or from 1900 to 2099.
        int yearSpan = 200;
        if (useCurrentYear) {
            currentYear = currentDate.get(Calendar.YEAR);
            this.years = new int[yearSpan];
            this.yearLabels = new String[yearSpan];
            for (int i = 0; i < yearSpan; i++) {
                years[i] = currentYear + i;
                yearLabels[i] = years[i] + "年";
            }
            this.months = new int[12];
            this.monthLabels = new String[12];
            for (int i = 0; i < months.length; i++) {
                months[i] = i + 1;
                // Both branches build the same label, so months get no leading zero.
                if (months[i] < 10) {
                    monthLabels[i] = months[i] + "月";
                } else {
                    monthLabels[i] = months[i] + "月";
                }
            }
        } else {
            this.years = new int[yearSpan];
            this.yearLabels = new String[yearSpan];
            for (int i = 0; i < years.length; i++) {
                years[i] = i + 1900;
                yearLabels[i] = years[i] + "年";
            }
            this.months = new int[12];
            this.monthLabels = new String[12];
            for (int i = 0; i < months.length; i++) {
                months[i] = i + 1;
                if (months[i] < 10) {
                    monthLabels[i] = months[i] + "月";
                } else {
                    monthLabels[i] = months[i] + "月";
                }
            }
        }
    }

    private void updateDays(int year, int month) {
        /* 初始化日 */
        Calendar calendar = (Calendar) Calendar.getInstance()
                .clone();
        // Day 1 is set before the year and month, so a current day such as the 31st cannot roll a
        // shorter month into the next one before getActualMaximum is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // For month 2 of a leap year this is 29, so the wheel lists 1 to 29.
        int length = calendar.getActualMaximum(Calendar.DATE);
        this.days = new int[length];
        this.dayLabels = new String[length];
        for (int i = 0; i < length; i++) {
            days[i] = i + 1;
            if (days[i] < 10) {
                dayLabels[i] = days[i] + "日";
            } else {
                dayLabels[i] = days[i]+  "日";
            }
        }
        WheelView dayWheel = (WheelView) this
                .findViewById(R.id.pop_wv_minute);
        dayWheel.setAdapter(dayLabels);
        // If the selected day is past the new month's end, such as 31 in a 30-day month, indexOf
        // returns 30 / 2 = 15 and the wheel is set to day 16.
        dayWheel.setCurrentItem(indexOf(selectedDay, days));
        // Adds the listener only on the first build.
        if (dayListener == null) {
            dayListener = new WheelView.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue,
                                      int newValue) {
                    // Reads the days field at change time, so the single listener sees whichever
                    // array the latest rebuild made.
                    selectedDay = days[newValue];
                }
            };
            dayWheel.addChangingListener(dayListener);
        }
        dayWheel.setTextSelectorColor(SkinManager.getInstance().getColor(R.color.black_a));
    }

    /**
     * 查找value在values中的索引值，找不到时返回中间位置
     */
    private int indexOf(int value, int[] values) {
        // Returns the first match; with no match it returns the middle index, e.g. 200 / 2 = 100
        // for years.
        for (int i = 0; i < values.length; i++) {
            if (value == values[i]) {
                return i;
            }
        }
        return values.length / 2;
    }

    /**
     * 对话框关闭时回调选择的日期
     *
     * @param selected 是否确认
     * @param year     年
     * @param month    月
     * @param day      日
     */
    public abstract void onDateSelected(boolean selected, int year, int month,
                                        int day);

}
