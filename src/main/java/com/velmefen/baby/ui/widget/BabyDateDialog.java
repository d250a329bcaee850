/*
 * Bottom dialog for picking a year, month and day on three wheels, reporting the pick through
 * onDateSet once it is dismissed. The constructors hand the starting date to a(Object...), which
 * stores it and builds the wheels top-down. A year change rebuilds the month and day lists, and a
 * month change rebuilds the day list, so each list stays valid for the wheels above it. Months and
 * days are 1-based. With fullRange false no list runs past today.
 */
package com.velmefen.baby.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.widgets.wheel.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.Calendar;

public abstract class BabyDateDialog extends BaseBottomDialog {
	/**
	 * Per instance, so each dialog uses the baseYear it was given, or 1900 when none is passed.
	 */
	private int baseYear = 1900;
	/**
	 * Static, so every instance shares them; each init method replaces its pair, and the change
	 * listeners index whatever arrays were built last.
	 */
	public static int[] years;
	public static int[] months;
	public static int[] days;

	public static String[] yearLabels;
	public static String[] monthLabels;
	public static String[] dayLabels;

	/**
	 * Set by the two buttons and read by the dismiss listener.
	 */
	private boolean confirmed = false;
	private TextView titleView;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private int selectedYear = 2013;
	private int selectedMonth = 8;
	private int selectedDay = 1;
	private boolean fullRange = true;

	public BabyDateDialog(Activity context, int year, int month, int day,
			int titleResId, boolean fullRange) {
		super(context, year, month, day, fullRange);
		// Field initializers such as baseYear = 1900 and selectedYear = 2013 run only after the
		// super constructor returns, so this call reapplies the given date and range and rebuilds
		// the wheels.
		a(year, month, day, fullRange);

		// -1 means no title; titleView is assigned only in b(Object...), which must have run by
		// now.
		if (titleResId != -1) {
			titleView.setText(titleResId);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public BabyDateDialog(Activity context, int year, int month, int day,
			int titleResId, boolean fullRange, int baseYear) {
		super(context, year, month, day, fullRange, baseYear);
		a(year, month, day, fullRange, baseYear);

		if (titleResId != -1) {
            titleView.setText(titleResId);
            titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * checked is true only after the yes button; month is 1-based.
	 */
	public abstract void onDateSet(boolean checked, int year, int month, int day);

    @Override
    public int a() {
        return R.layout.dialog_baby_date;
    }

    @Override
    public View b() {
        return findViewById(R.id.rootView);
    }

    @Override
    public void b(Object... args) {
        titleView = (TextView) findViewById(R.id.dialog_title);
        findViewById(R.id.reminder_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = false;
                dismissSafely();
            }
        });
        findViewById(R.id.reminder_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismissSafely();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal not made by the yes button, the no button included, reports false
                // but still passes the current picks.
                if (confirmed) {
                    onDateSet(true, selectedYear, selectedMonth, selectedDay);
                } else {
                    onDateSet(false, selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    @Override
    public void a(Object... args) {
        selectedYear = (Integer) args[0];
        selectedMonth = (Integer) args[1];
        selectedDay = (Integer) args[2];
        if (args.length > 3) {
            fullRange = (Boolean) args[3];
        }
        if (args.length > 4) {
            baseYear = (Integer) args[4];
        }
        initWheels();
    }

    /**
     * The year, month and day wheels come from pop_wv_day, pop_wv_hour and pop_wv_minute, in that
     * order.
     */
    private void initWheels() {
        yearWheel = (WheelView) findViewById(R.id.pop_wv_day);
        monthWheel = (WheelView) findViewById(R.id.pop_wv_hour);
        dayWheel = (WheelView) findViewById(R.id.pop_wv_minute);

        if (!fullRange) {
            yearWheel.setCyclic(false);
            monthWheel.setCyclic(false);
            dayWheel.setCyclic(false);
        }

        // Order matters: the month list depends on selectedYear, and the day list depends on both.
        initYearWheel();
        initMonthWheel();
        initDayWheel(selectedYear, selectedMonth);
    }

    private void initYearWheel() {
        if (fullRange) {
            // With baseYear 1900 the 200 entries run from 1900 to 2099.
            int count = 200;
            years = new int[count];
            yearLabels = new String[count];

            for (int i = 0; i < count; ++i) {
                years[i] = baseYear + i;
                yearLabels[i] = baseYear + i + "年";
            }
        } else {
            Calendar thatDay = (Calendar) Calendar.getInstance().clone();
            int nowYear = thatDay.get(Calendar.YEAR);
            int count = nowYear - baseYear + 1;
            years = new int[count];
            yearLabels = new String[count];

            for (int i = 0; i < count; i++) {
                years[i] = baseYear + i;
                yearLabels[i] = baseYear + i + "年";
            }
        }

        yearWheel.setAdapter(yearLabels);

        // If selectedYear is not listed, the wheel opens on the middle entry while selectedYear
        // keeps its value until the wheel moves.
        int idx = indexOf(selectedYear, years);
        yearWheel.setCurrentItem(idx);
        yearWheel.setCyclic(false);
        yearWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void a(WheelView wheel, int oldValue, int newValue) {
                selectedYear = years[newValue];

                // Months before days: initMonthWheel may move selectedMonth onto its new list, and
                // the day count must come from that month.
                initMonthWheel();
                initDayWheel(selectedYear, selectedMonth);
            }

        });

        yearWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void a(WheelView wheel) {

            }

            @Override
            public void b(WheelView wheel) {

            }

        });
    }

    private void initMonthWheel() {
        if (fullRange) {
            months = new int[12];
            monthLabels = new String[12];
            for (int i = 0; i < months.length; i++) {
                months[i] = i + 1;
                if (i + 1 < 10) {
                    monthLabels[i] = "0" + (i + 1) + "月";
                } else {
                    monthLabels[i] = (i + 1) + "月";
                }
            }
        } else {
            Calendar today = (Calendar) Calendar.getInstance().clone();
            int nowYear = today.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so count = nowMonth + 1 lists months 1 to the current
            // one: in the fifth month nowMonth is 4 and the wheel shows 01 to 05.
            int nowMonth = today.get(Calendar.MONTH);

            Calendar thatDay = (Calendar) Calendar.getInstance().clone();
            thatDay.set(Calendar.YEAR, selectedYear);

            int count;
            // Only a year before the current one gets all 12 months.
            if (nowYear > thatDay.get(Calendar.YEAR)) {
                count = 12;
            } else {
                count = nowMonth + 1;
            }

            months = new int[count];
            monthLabels = new String[count];
            for (int i = 0; i < months.length; i++) {
                months[i] = i + 1;
                if (i + 1 < 10) {
                    monthLabels[i] = "0" + (i + 1) + "月";
                } else {
                    monthLabels[i] = (i + 1) + "月";
                }
            }
        }

        monthWheel.setAdapter(monthLabels);
        // If selectedMonth no longer fits the shorter list, the wheel shows the middle month and
        // selectedMonth follows it.
        int idx = indexOf(selectedMonth, months);
        monthWheel.setCurrentItem(idx);
        selectedMonth = months[idx];

        monthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void a(WheelView wheel, int oldValue, int newValue) {
                selectedMonth = months[newValue];
                initDayWheel(selectedYear, selectedMonth);
            }

        });

        monthWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void a(WheelView wheel) {

            }

            @Override
            public void b(WheelView wheel) {

            }

        });
    }

    private void initDayWheel(int year, int month) {
        Calendar today = (Calendar) Calendar.getInstance().clone();
        int nowYear = today.get(Calendar.YEAR);

        Calendar thatDay = (Calendar) Calendar.getInstance().clone();
        // Day 1 is set first so today's day of month, say 31, cannot roll a shorter target month
        // into the next one and skew getActualMaximum.
        thatDay.set(Calendar.DAY_OF_MONTH, 1);
        thatDay.set(Calendar.YEAR, year);
        thatDay.set(Calendar.MONTH, month - 1);
        // Days in that month, for example 29 for a leap-year February.
        int count = thatDay.getActualMaximum(Calendar.DATE);

        Calendar today2 = (Calendar) Calendar.getInstance().clone();
        int nowMonth = today2.get(Calendar.MONTH) + 1;

        // Outside full range, when neither the picked year nor the picked month is before the
        // current one, the list stops at today's day of month: 15 entries on the 15th.
        if (nowMonth <= month && !fullRange && nowYear <= year) {
            count = today2.get(Calendar.DATE);
        }

        days = new int[count];
        dayLabels = new String[count];
        for (int i = 0; i < days.length; i++) {
            days[i] = i + 1;
            if (i + 1 < 10) {
                dayLabels[i] = "0" + (i + 1) + "日";
            } else {
                dayLabels[i] = (i + 1) + "日";
            }
        }
        dayWheel.setAdapter(dayLabels);

        // A missing selectedDay falls to the middle entry and selectedDay follows it: 31 in a
        // 30-day month gives index 15, which is day 16.
        int idx = indexOf(selectedDay, days);
        dayWheel.setCurrentItem(idx);
        selectedDay = days[idx];

        dayWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void a(WheelView wheel, int oldValue, int newValue) {
                selectedDay = days[newValue];
            }

        });

        dayWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {

            @Override
            public void a(WheelView wheel) {

            }

            @Override
            public void b(WheelView wheel) {

            }

        });

    }

    /**
     * Returns the first index holding target; on a miss it returns the middle index, so a 12-month
     * list gives 6, which is month 7.
     */
    private int indexOf(int target, int[] states) {
        for (int i = 0; i < states.length; i++) {
            if (target == states[i]) {
                return i;
            }
        }
        return states.length / 2;
    }

    public WheelView getYearWheel() {
        return yearWheel;
    }

    public WheelView getMonthWheel() {
        return monthWheel;
    }

    public WheelView getDayWheel() {
        return dayWheel;
    }
}
