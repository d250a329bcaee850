/*
 * Abstract bottom dialog with wheels for year, month and day that reports the chosen date to the
 * subclass's onDateSelected whenever it is dismissed. initArgs stores the start date and range
 * flag and fills the wheels year first, then month, then day, because each range depends on the
 * one before. Changing the year refills months and days, and changing the month refills days;
 * selectedYear, selectedMonth and selectedDay hold the current choice and are corrected when a
 * range shrinks. When fullRange is false, the ranges stop at today. The value arrays are static,
 * so all instances share them.
 */
package com.velmefen.baby.common.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.baby.common.R;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public abstract class BabyDateDialog extends BaseBottomDialog {

	private String tag = "BabyDateDialog";
	/**
	 * 确认取消标识.
	 */
	boolean confirmed = false;

	/**
	 * 年、月、日范围.
	 */
	public static int[] years, months, days;
	/**
	 * 年、月、日的描述.
	 */
	public static String[] yearLabels, monthLabels, dayLabels;
	/**
	 * Months and days are 1-based, month running 1 to 12; initArgs replaces these defaults.
	 */
	int selectedYear = 2013, selectedMonth = 8, selectedDay = 1;
	private TextView titleView;

	/**
	 * 对话框关闭时回调所选日期.
	 * 
	 * @param confirmed
	 *            是否确认过.
	 * @param year
	 *            年.
	 * @param month
	 *            月.
	 * @param day
	 *            日.
	 */
	public abstract void onDateSelected(boolean confirmed, int year, int month,
			int day);

	public BabyDateDialog(Activity activity, int year, int month, int day) {
		super(activity, year, month, day);
		// Sets the date again after super(...); initArgs also rebuilds every wheel.
		initArgs(year, month, day);
	}

	public BabyDateDialog(Activity activity, int year, int month, int day,
			int title_id, boolean holiday) {
		super(activity, year, month, day, holiday);
		initArgs(year, month, day, holiday);
		// -1 means no title; titleView is assigned in initData, so this needs initData to have run
		// already.
		if(title_id != -1){
			titleView.setText(title_id);
			titleView.setVisibility(View.VISIBLE);
		}
	}
	
	public BabyDateDialog(Activity activity, int year, int month, int day,
			String title) {
		super(activity, year, month, day);
		initArgs(year, month, day);
		// A title that StringUtils.isNull rejects leaves the title view untouched.
		if(!StringUtils.isNull(title)){
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public BabyDateDialog(Activity activity, int year, int month, int day,
			boolean holiday) {
		super(activity, year, month, day, holiday);
		initArgs(year, month, day, holiday);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_baby_date;
	}

	@Override
	public View createContentView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void initData(Object... params) {
		titleView = (TextView) findViewById(R.id.dialog_title);
		findViewById(R.id.reminder_no).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmed = false;
						dismissQuietly();
					}
				});
		findViewById(R.id.reminder_yes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmed = true;
						dismissQuietly();
					}
				});
		// Every dismissal, by either button or otherwise, ends in one onDateSelected call with the
		// current selection; only the confirmed flag differs.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (confirmed) {
					onDateSelected(true, selectedYear, selectedMonth,
							selectedDay);
				} else {
					onDateSelected(false, selectedYear, selectedMonth,
							selectedDay);
				}
			}
		});
	}

	public void dismissQuietly() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initArgs(Object... params) {
		// Expects year, month and day as Integer in that order, plus an optional Boolean for
		// fullRange; fewer than three values or other types throw.
		selectedYear = (Integer) params[0];
		selectedMonth = (Integer) params[1];
		selectedDay = (Integer) params[2];
		if (params.length > 3) {
			fullRange = (Boolean) params[3];
		}
		setupWheels();
	}

	/**
	 * 是否显示完整日期范围，否则只能选到今天为止.
	 */
	private boolean fullRange = true;


	/**
	 * 初始化年、月、日界面数据.
	 */
	private void setupWheels() {
		yearWheel = (WheelView) findViewById(R.id.pop_wv_day);
		monthWheel = (WheelView) findViewById(R.id.pop_wv_hour);
		dayWheel = (WheelView) findViewById(R.id.pop_wv_minute);
		yearWheel.setLinePaintColor(R.color.wheel_line_paint);
		monthWheel.setLinePaintColor(R.color.wheel_line_paint);
		dayWheel.setLinePaintColor(R.color.wheel_line_paint);
		// Cyclic scrolling is turned off for limited ranges; fillYearWheel makes the year wheel
		// non-cyclic in both cases.
		if (!fullRange) {
			yearWheel.setCyclic(false);
			monthWheel.setCyclic(false);
			dayWheel.setCyclic(false);
		}
		// The month range depends on selectedYear and the day range on both year and month, so
		// this order is required.
		fillYearWheel();
		fillMonthWheel();
		fillDayWheel(selectedYear, selectedMonth);
	}

	private WheelView yearWheel, monthWheel, dayWheel;

	/**
	 * 初始化年份范围.
	 */
	private void fillYearWheel() {
		// Full range gives the 200 years from 1900 through 2099.
		if (fullRange) {// 完整范围：1900年起共200年.
			years = new int[200];
			yearLabels = new String[200];
			for (int i = 0; i < 200; i++) {
				years[i] = i + 1900;
				yearLabels[i] = (i + 1900) + "年";
			}

		} else {// 否则为1900年至当年.
			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			int currentYear = calendar.get(Calendar.YEAR);
			// The limited range runs from 1900 up to and including the current year, so the count
			// is the current year minus 1899.
			int count = currentYear - 1900 + 1;
			years = new int[count];
			yearLabels = new String[count];
			for (int i = 0; i < count; i++) {
				years[i] = i + 1900;
				yearLabels[i] = (i + 1900) + "年";
			}
		}

		yearWheel.setAdapter(yearLabels);
		// A year missing from the array puts the wheel on the middle entry; selectedYear itself is
		// not changed here.
		int index = indexOf(selectedYear, years);
		yearWheel.setCurrentItem(index);
		yearWheel.setCyclic(false);
		yearWheel
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel,
							int oldValue, int newValue) {
						selectedYear = years[newValue];
						// Refilled because a new year can change how many months are allowed and
						// how long February is.
						fillMonthWheel();
						fillDayWheel(selectedYear, selectedMonth);
					}
				});
		yearWheel
				.setOnScrollListener(new WheelView.OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
					}
				});
	}

	/**
	 * 初始化月份范围.
	 */
	final void fillMonthWheel() {
		if (fullRange) {// 完整范围为1-12月.
			months = new int[12];
			monthLabels = new String[12];
			for (int i = 0; i < 12; i++) {
				months[i] = i + 1;
				if ((i + 1) < 10) {
					monthLabels[i] = "0" + (i + 1) + "月";
				} else {
					monthLabels[i] = (i + 1) + "月";
				}
			}

		} else {// 否则所选年份早于当年时为12个月，不然只到当月.
			// Calendar.MONTH is zero-based, so currentMonth + 1 months are allowed in the current
			// year.
			Calendar today = (Calendar) Calendar.getInstance().clone();
			int currentYear = today.get(Calendar.YEAR);
			int currentMonth = today.get(Calendar.MONTH);
			int count;
			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			calendar.set(Calendar.YEAR, selectedYear);
			// Only years before the current one get all 12 months; the current year and any later
			// one stop at the current month.
			if (currentYear > calendar.get(Calendar.YEAR)) {// 小于当年.
				count = 12;
			} else {
				count = currentMonth + 1;
			}
			months = new int[count];
			monthLabels = new String[count];
			for (int i = 0; i < count; i++) {
				months[i] = i + 1;
				if ((i + 1) < 10) {
					monthLabels[i] = "0" + (i + 1) + "月";
				} else {
					monthLabels[i] = (i + 1) + "月";
				}
			}
		}

		monthWheel.setAdapter(monthLabels);
		int index = indexOf(selectedMonth, months);
		monthWheel.setCurrentItem(index);
		// Corrects selectedMonth when it no longer fits: with the current Calendar.MONTH at 4,
		// count is 5 and months are 1 to 5, so a stored 8 is not found, indexOf returns 5 / 2 = 2,
		// and selectedMonth becomes 3.
		selectedMonth = months[index];
		monthWheel
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel,
							int oldValue, int newValue) {
						selectedMonth = months[newValue];
						fillDayWheel(selectedYear, selectedMonth);
					}
				});
		monthWheel
				.setOnScrollListener(new WheelView.OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
					}
				});
	}

	/**
	 * 初始化日期范围.非完整范围时，当年当月及以后只到今天.
	 * 
	 * @param year
	 *            年.
	 * @param month
	 *            月.
	 */
	private void fillDayWheel(int year, int month) {
		Calendar today = (Calendar) Calendar.getInstance().clone();
		int currentYear = today.get(Calendar.YEAR);

		Calendar calendar = (Calendar) Calendar.getInstance().clone();
		// Day 1 is set before year and month so that a day such as the 31st cannot roll a short
		// month into the next and change the maximum read below; February of a leap year then
		// yields 29.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		int value = calendar.getActualMaximum(Calendar.DATE);

		today = (Calendar) Calendar.getInstance().clone();
		int currentMonth = today.get(Calendar.MONTH) + 1;
		// In a limited range, when neither the month nor the year is before today's, days stop at
		// today's day of the month.
		if ((currentMonth <= month) && (!fullRange) && (currentYear <= year)) {
			value = today.get(Calendar.DAY_OF_MONTH);
		}
		days = new int[value];
		dayLabels = new String[value];
		for (int i = 0; i < value; i++) {
			days[i] = i + 1;
			if ((i + 1) < 10) {
				dayLabels[i] = "0" + (i + 1) + "日";
			} else {
				dayLabels[i] = (i + 1) + "日";
			}
		}
		dayWheel.setAdapter(dayLabels);
		int index = indexOf(selectedDay, days);
		dayWheel.setCurrentItem(index);
		// As with months, a day that is no longer listed moves to the middle: with 30 days and a
		// stored 31, index 15 gives day 16.
		selectedDay = days[index];
		dayWheel
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel,
							int oldValue, int newValue) {
						selectedDay = days[newValue];
					}
				});
		dayWheel
				.setOnScrollListener(new WheelView.OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
					}
				});
	}

	/**
	 * 获取数据索引.
	 * 
	 * @param value
	 *            选择数值.
	 * @param values
	 *            数据集合.
	 * @return 索引值.
	 */
	private int indexOf(int value, int[] values) {
		// Returns the first position holding value; if none matches, it returns the middle
		// position values.length / 2, which is 0 for an empty array.
		for (int i = 0; i < values.length; i++) {
			int j = values[i];
			if (value == j)
				return i;
		}
		return values.length / 2;
	}
}
