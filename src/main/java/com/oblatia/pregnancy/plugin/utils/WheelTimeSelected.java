/*
 * Drives a three-wheel year, month and day picker whose choices stay between a start date and an
 * end date. The constructor reads the bounds and the initial choice from Calendar objects,
 * converting months to 1-based. It then builds one ThreeWheelModel and fills it through initYears,
 * initMonths and initDays in that order, since each step reads the selected values the step before
 * has corrected. buildModel hooks a change listener into that model: each wheel change reparses
 * the three selected values, rebuilds all three lists so their ranges follow the new year and
 * month, and reports the corrected date to an optional WheelViewChangeListener.
 */
package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelSelectedChangeListener;

import java.util.Calendar;

/**
 * 切换年月日三级联动的滚轮
 *
 */
public class WheelTimeSelected {

	/**
	 * Lower bound of the range; months here and in the other month fields are 1-based, so January
	 * is 1.
	 */
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;

	/**
	 * Current choice; the init methods rewrite these when the choice falls outside the lists they
	 * build, so after a rebuild they match what the wheels show.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	/**
	 * Created once in initWheel; both buildModel overloads hand out this same instance.
	 */
	ThreeWheelModel wheelModel;

	/**
	 * 
	 * 
	 * @param startTime
	 *            最小可选时间
	 * @param endTime
	 *            最大可选时间
	 * @param title
	 * @param defaultTime
	 *            默认显示时间
	 */
	public WheelTimeSelected(Calendar startTime, Calendar endTime,
			String title, Calendar defaultTime) {
		// Calendar.MONTH is zero-based, hence the +1 here and on the other month reads.
		startYear = startTime.get(Calendar.YEAR);
		startMonth = startTime.get(Calendar.MONTH) + 1;
		startDay = startTime.get(Calendar.DAY_OF_MONTH);
		endYear = endTime.get(Calendar.YEAR);
		endMonth = endTime.get(Calendar.MONTH) + 1;
		endDay = endTime.get(Calendar.DAY_OF_MONTH);
		selectedYear = defaultTime.get(Calendar.YEAR);
		selectedMonth = defaultTime.get(Calendar.MONTH) + 1;
		selectedDay = defaultTime.get(Calendar.DAY_OF_MONTH);
		// endTime must not fall in an earlier year than startTime: with endYear below startYear
		// the year list has zero or negative length and initYears throws.
		initWheel(title);
	}

	private void initWheel(String title) {
		wheelModel = new ThreeWheelModel();
		wheelModel.setTitle(title);
		// Order matters: initMonths reads the selectedYear that initYears has corrected, and
		// initDays reads both the corrected year and month.
		initYears();
		initMonths();
		initDays();
	}

	public ThreeWheelModel buildModel() {
		// With no listener the wheels are still rebuilt on each change; only the callback is
		// skipped.
		return buildModel(null);
	}

	/**
	 * 获取model
	 * 
	 * @param changeListener
	 * @return
	 */
	public ThreeWheelModel buildModel(final WheelViewChangeListener changeListener) {
		// The three strings are parsed as integers, so they must be the suffix-free value strings,
		// not the displayed items.
		wheelModel.setOnSelectedChangeListener(new WheelSelectedChangeListener() {

			@Override
			public void onSelectedChanged(String first, String second, String third) {
				try {
					selectedYear = Integer.valueOf(first);
					selectedMonth = Integer.valueOf(second);
					selectedDay = Integer.valueOf(third);
					// All three lists are rebuilt because a new year can change the month range
					// and a new year or month can change the day range; for example, switching to
					// April with day 31 selected leaves 30 entries, so the day is clamped to 30
					// before the listener sees it.
					initYears();
					initMonths();
					initDays();
					if(changeListener!=null){
						changeListener.onDateChanged(selectedYear,selectedMonth,selectedDay);					
					}
				} catch (NumberFormatException e) {
					// If any value fails to parse, the wheels are not rebuilt and the listener is
					// not called; the exception is only printed.
					e.printStackTrace();
				}
			}
		});
		return wheelModel;
	}

	/*
	 * 初始化年份
	 */
	final void initYears() {
		// Example: 2014 to 2016 gives 3 entries, displayed as 2014年 to 2016年, with the plain
		// values 2014 to 2016.
		int yearLengths = endYear - startYear + 1;
		String[] items = new String[yearLengths];
		String[] itemsDescStr = new String[yearLengths]; // 3级联动回调的值
		for (int year = 0; year < yearLengths; year++) {
			items[year] = StringToolUtils.buildString(
					Integer.valueOf(startYear + year), "年");
			itemsDescStr[year] = StringToolUtils.buildString(
					Integer.valueOf(startYear + year), "");
		}

		wheelModel.setFirstValues(itemsDescStr);
		wheelModel.setFirstCyclic(false);
		wheelModel.setFirstItems(items);

		// A year above or below the range selects the last entry: with 2014 to 2016, a selected
		// 2020 becomes index 2 and selectedYear 2016.
		if (startYear<= selectedYear && selectedYear <= endYear) {
			wheelModel.setFirstSelectedIndex(selectedYear - startYear);
			selectedYear = Integer
					.valueOf(wheelModel.getFirstValues()[selectedYear - startYear]);
		} else {
			wheelModel.setFirstSelectedIndex(yearLengths-1);
			selectedYear = Integer
					.valueOf(wheelModel.getFirstValues()[yearLengths-1]);
		}
	}

	/*
	 * 初始化月份
	 */
	public void initMonths() {
		// The month list comes from four cases checked in order: a single-year range lists
		// startMonth to endMonth whatever the selected year, the start year lists startMonth to
		// 12, the end year lists 1 to endMonth, and any other year lists 1 to 12.
		int monthLengths = 0;
		String[] monthItems;
		String[] monthItemsDescStr; // 3级联动回调的值
		int currentIndex = 0;
		int firstMonth = 1;

		if (startYear == endYear) {
			monthLengths = endMonth - startMonth + 1;
			monthItems = new String[monthLengths];
			monthItemsDescStr = new String[monthLengths];
			for (int month = 0; month < monthLengths; month++) {
				monthItems[month] = StringToolUtils.buildString(
						Integer.valueOf(month + startMonth), "月");
				monthItemsDescStr[month] = StringToolUtils.buildString(
						Integer.valueOf(month + startMonth), "");
			}
			firstMonth = startMonth;
			currentIndex = selectedMonth - startMonth;
		} else if (startYear == selectedYear) {
			monthLengths = 12 - startMonth + 1;
			monthItems = new String[monthLengths];
			monthItemsDescStr = new String[monthLengths];
			for (int month = 0; month < monthLengths; month++) {
				monthItems[month] = StringToolUtils.buildString(
						Integer.valueOf(month + startMonth), "月");
				monthItemsDescStr[month] = StringToolUtils.buildString(
						Integer.valueOf(month + startMonth), "");
			}
			firstMonth = startMonth;
			currentIndex = selectedMonth - startMonth;
		} else if (selectedYear == endYear) {
			monthLengths = endMonth;
			monthItems = new String[monthLengths];
			monthItemsDescStr = new String[monthLengths];
			for (int month = 0; month < monthLengths; month++) {
				monthItems[month] = StringToolUtils.buildString(
						Integer.valueOf(month + 1), "月");
				monthItemsDescStr[month] = StringToolUtils.buildString(
						Integer.valueOf(month + 1), "");
			}
			currentIndex = selectedMonth - 1;
		} else {
			monthLengths = 12;
			monthItems = new String[monthLengths];
			monthItemsDescStr = new String[monthLengths];
			for (int month = 0; month < monthLengths; month++) {
				monthItems[month] = StringToolUtils.buildString(
						Integer.valueOf(month + 1), "月");
				monthItemsDescStr[month] = StringToolUtils.buildString(
						Integer.valueOf(month + 1), "");
			}
			currentIndex = selectedMonth - 1;
		}
		wheelModel.setSecondItems(monthItems);
		wheelModel.setSecondValues(monthItemsDescStr);
		wheelModel.setSecondCyclic(false);
		// An index below or above the list falls back to the last month. Example in the end year
		// with endMonth 3: selectedMonth 5 gives index 4, which becomes 2, and selectedMonth
		// becomes 2+1=3 because firstMonth is 1.
		if(currentIndex < 0 || currentIndex >= monthLengths){
			currentIndex = monthLengths-1;
			wheelModel.setSecondSelectedIndex(currentIndex);
			selectedMonth = currentIndex+firstMonth;
		}else{
			wheelModel.setSecondSelectedIndex(currentIndex);
			selectedMonth = Integer
					.valueOf(wheelModel.getSecondValues()[currentIndex]);
		}
	}

	/*
	 * 初始化日期
	 */
	public void initDays() {
		int dayLengths = 0;
		int currentIndex = 0;
		String[] dayItems;
		String[] dayItemsDescStr;

		// The last month of the range stops at endDay; the first month starts at minDay. The end
		// check runs first, so a range inside one month lists days minDay to endDay.
		if (selectedYear == endYear && selectedMonth == endMonth) {
			int minDay = (selectedYear == startYear && selectedMonth == startMonth)
					? normalizeDay(startYear, startMonth, startDay) : 1;
			// Example: end date 2016-03-15 with 2016-03 selected lists days 1 to 15; a selected
			// day 20 gives index 19, which is clamped to 14, and selectedDay becomes 15.
			dayLengths = normalizeDay(endYear, endMonth,endDay) - minDay + 1;
			dayItems = new String[dayLengths];
			dayItemsDescStr = new String[dayLengths];
			for (int day = 0; day < dayLengths; day++) {
				dayItems[day] = StringToolUtils.buildString(
						Integer.valueOf(day + minDay), "日");
				dayItemsDescStr[day] = StringToolUtils.buildString(
						Integer.valueOf(day + minDay), "");
			}
			// Like the month clamp, selectedDay is rewritten below when out of range, so it
			// matches the day the wheel shows.
			currentIndex = selectedDay - minDay;
		} else if (selectedYear == startYear && selectedMonth == startMonth) {
			int totalDay = getDaysInMonth(startYear, startMonth);
			int minDay = normalizeDay(startYear, startMonth, startDay);
			// Example: start date 2015-10-20 with 2015-10 selected gives 31-20+1=12 entries, days
			// 20 to 31.
			dayLengths =  totalDay - minDay +1;
			dayItems = new String[dayLengths];
			dayItemsDescStr = new String[dayLengths];
			for (int day = 0; day < dayLengths; day++) {
				dayItems[day] = StringToolUtils.buildString(
						Integer.valueOf(day + minDay), "日");
				dayItemsDescStr[day] = StringToolUtils.buildString(
						Integer.valueOf(day + minDay), "");
			}
			currentIndex = selectedDay - minDay;	
		} else {
			dayLengths = getDaysInMonth(selectedYear,selectedMonth);
			dayItems = new String[dayLengths];
			dayItemsDescStr = new String[dayLengths];
			for (int day = 0; day < dayLengths; day++) {
				dayItems[day] = StringToolUtils.buildString(
						Integer.valueOf(day + 1), "日");
				dayItemsDescStr[day] = StringToolUtils.buildString(
						Integer.valueOf(day + 1), "");
			}
			currentIndex = selectedDay - 1;
		}
		wheelModel.setThirdItems(dayItems);
		wheelModel.setThirdValues(dayItemsDescStr);
		wheelModel.setThirdCyclic(false);
		// An index below or above the list falls back to the last day, and selectedDay is read
		// back from that entry's value string.
		if(currentIndex < 0 || currentIndex >= dayLengths){
			currentIndex = dayLengths-1;
			wheelModel.setThirdSelectedIndex(currentIndex);
			selectedDay = Integer
					.valueOf(wheelModel.getThirdValues()[currentIndex]);
		}else{
			wheelModel.setThirdSelectedIndex(currentIndex);
		}				
	}

	/*
	 * 获取某个月份的天数
	 */
	public int getDaysInMonth(int year, int month) {
		// month is 1-based and is turned into Calendar's zero-based month; day 1 keeps the date
		// inside that month before getActualMaximum reads its length, for example 29 for (2016,
		// 2).
		Calendar mycal = Calendar.getInstance();
		mycal.set(year, month - 1, 1);
		return mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/*
	 * 校正日期
	 */
	public int normalizeDay(int year, int month, int day) {
		// Returns only the day of month after Calendar's default lenient handling, so an
		// overflowing day rolls into the next month: (2015, 4, 31) becomes May 1 and gives 1.
		Calendar mycal = Calendar.getInstance();
		mycal.set(year, month - 1, day);
		return mycal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 滚轮回调接口
	 *
	 */
	public interface WheelViewChangeListener {
		/**
		 * 改变事件
		 * @param year
		 * @param month
		 * @param day
		 */
		public void onDateChanged(int year,int month,int day);
	}
}
