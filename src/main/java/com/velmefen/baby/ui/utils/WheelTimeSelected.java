/*
 * Builds a year/month/day picker model bounded by a start date and an end date, and keeps it in
 * step with the user's choice. The constructor turns the three Calendars into 1-based fields and
 * fills the wheels. Each change the model reports is parsed back into the selected fields, and
 * then all three wheels are rebuilt in year, month, day order, because the month range depends on
 * the selected year and the day range on the selected year and month. Every rebuild moves an
 * out-of-range selection to the last entry of that wheel and stores the corrected value.
 */
package com.velmefen.baby.ui.utils;

import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelSelectedChangeListener;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class WheelTimeSelected{
	int startYear;   // 起始时间
	int startMonth;
	int startDay;
	int endYear;     // 终点时间
	int endMonth;
	int endDay;
	int selectedYear;   // 记录当前调整的时间
	int selectedMonth;
	int selectedDay;
	ThreeWheelModel wheelModel;

	public interface WheelViewChangeListener{
		public void onDateChanged(int year, int month, int day);
	}

	/**
	 * @param start 起始时间
	 * @param end   终点时间
	 */
	public WheelTimeSelected(Calendar start, Calendar end, String title, Calendar selected){
		this.startYear  = start.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added here; every later comparison works on 1 to
		// 12.
		this.startMonth = start.get(Calendar.MONTH) + 1;
		this.startDay   = start.get(Calendar.DATE);
		this.endYear    = end.get(Calendar.YEAR);
		this.endMonth   = end.get(Calendar.MONTH) + 1;
		this.endDay     = end.get(Calendar.DATE);
		this.selectedYear = selected.get(Calendar.YEAR);
		this.selectedMonth = selected.get(Calendar.MONTH) + 1;
		this.selectedDay = selected.get(Calendar.DATE);
		setupWheels(title);
	}

	/**
	 * 初始化时间选择控件
	 * */
	private void setupWheels(String title){
		wheelModel = new ThreeWheelModel();
		wheelModel.setTitle(title);
		updateYearWheel();
		updateMonthWheel();
		updateDayWheel();
	}

	/**
	 * 创建默认时间选择控件模型
	 * */
	public ThreeWheelModel createWheelModel(){
		return createWheelModel(null);
	}

	/**
	 * 创建时间选择控件模型
	 * @param listener 时间调整后的回调，可为空
	 * */
	public ThreeWheelModel createWheelModel(final WheelViewChangeListener listener){
		wheelModel.setWheelSelectedChangeListener(new WheelSelectedChangeListener() {
			@Override
			public void a(String oldYear, String oldMonth, String oldDay) {
				// If parsing fails, the exception is printed and swallowed. Any fields parsed
				// before the failure keep their new values, the wheels are not rebuilt and the
				// listener is not called.
				try {
					// 记录调整后的时间
					selectedYear  = Integer.valueOf(oldYear);
					selectedMonth = Integer.valueOf(oldMonth);
					selectedDay   = Integer.valueOf(oldDay);

					// 更新相关数据
					updateYearWheel();
					updateMonthWheel();
					updateDayWheel();

					// 通知监听者
					if(listener != null)
						listener.onDateChanged(selectedYear, selectedMonth, selectedDay);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		return wheelModel;
	}

	/**
	 * 更新年份控件记录数据
	 */
	private void updateYearWheel(){
		// Assumes endYear is not before startYear. For 2020 to 2022 this gives 3 entries whose
		// values are 2020, 2021 and 2022; the shown items add a year suffix to each.
		int yearSize = endYear - startYear + 1;
		final String[] years = new String[yearSize];
		String[] yearsVal = new String[yearSize];
		for (int i = 0; i < yearSize; i++){
			years[i]    = StringUtils.concat(Integer.valueOf(startYear + i), "年");
			yearsVal[i] = StringUtils.concat(Integer.valueOf(startYear + i), "");
		}

		wheelModel.setFirstValues(yearsVal);
		wheelModel.setFirstCyclic(false);
		wheelModel.setFirstItems(years);

		// 判断设置当前年份选项
		if(startYear <= selectedYear && selectedYear <= endYear){
			wheelModel.setFirstSelectedIndex(selectedYear - startYear);
			selectedYear = Integer.valueOf(wheelModel.getFirstValues()[selectedYear - startYear]);
		}else{
			// An out-of-range year, such as 2019 for 2020 to 2022, falls to index 2, and
			// selectedYear becomes 2022.
			wheelModel.setFirstSelectedIndex(yearSize - 1);
			selectedYear = Integer.valueOf(wheelModel.getFirstValues()[yearSize - 1]);
		}
	}

    /**
	 * 更新月控件数据
	 */
	public void updateMonthWheel(){
		int monthsSize, monthBegin;
		// With a start of 2020-03 and an end of 2022-05, a selected 2020 gives months 3 to 12 (10
		// entries), 2022 gives 1 to 5 and 2021 gives all 12. When both ends fall in one year, the
		// range runs from the start month to the end month.
		if(startYear == endYear) {           // 起止时间在同一年
			monthsSize = endMonth - startMonth + 1; // 起始月到终点月
			monthBegin = startMonth;
		} else if(startYear == selectedYear){  // 起止时间不在同一年时，根据当前调整的年份设定月份
			monthsSize = 12 - startMonth + 1;
			monthBegin = startMonth;
		} else if(selectedYear == endYear){
			monthsSize = endMonth;
			monthBegin = 1;
		} else{
			monthsSize = 12;
			monthBegin = 1;
		}
		final String[] months = new String[monthsSize];
		String[] monthsVal    = new String[monthsSize];
		for (int i = 0; i < monthsSize; i++){
			months[i]    = StringUtils.concat(Integer.valueOf(monthBegin + i), "月");
			monthsVal[i] = StringUtils.concat(Integer.valueOf(monthBegin + i), "");
		}
		wheelModel.setSecondItems(months);
		wheelModel.setSecondValues(monthsVal);
		wheelModel.setSecondCyclic(false);

		int localMonth = selectedMonth - monthBegin;
		if(0 <= localMonth && localMonth < monthsSize) {
			wheelModel.setSecondSelectedIndex(localMonth);
			selectedMonth = Integer.valueOf(wheelModel.getSecondValues()[localMonth]);
		} else {
			wheelModel.setSecondSelectedIndex(monthsSize - 1);
			selectedMonth = monthBegin + monthsSize -1;
		}
	}

	/**
	 * 更新天数据
	 */
	public void updateDayWheel(){
		int daySize, dayBegin;
		int lastDayOfMonth = getDaysInMonth(selectedYear, selectedMonth);
		// The end-month case is checked first so that a range inside a single month gets both
		// bounds. A start of 2022-05-03 and an end of 2022-05-10 gives days 3 to 10. With a
		// different start month the range is 1 to 10, and a selected day of 25 is set to 10.
		if(selectedYear == endYear && selectedMonth == endMonth){
			dayBegin = (selectedYear == startYear && selectedMonth == startMonth)
					? getLenientDayOfMonth(startYear, startMonth, startDay) : 1;
			daySize = getLenientDayOfMonth(endYear, endMonth, endDay) - dayBegin + 1;
		}else if(selectedYear == startYear && selectedMonth == startMonth){
			daySize = lastDayOfMonth - getLenientDayOfMonth(startYear, startMonth, startDay) + 1;
			dayBegin = getLenientDayOfMonth(startYear, startMonth, startDay);
		}else{
			daySize = lastDayOfMonth;
			dayBegin = 1;
		}
		final String[] days = new String[daySize];
		String[] daysVal    = new String[daySize];
		for (int i = 0; i < daySize; i++){
			days[i]    = StringUtils.concat(Integer.valueOf(dayBegin + i), "日");
			daysVal[i] = StringUtils.concat(Integer.valueOf(dayBegin + i), "");
		}

		wheelModel.setThirdItems(days);
		wheelModel.setThirdValues(daysVal);
		wheelModel.setThirdCyclic(false);
		// A day below dayBegin also takes the last entry, not the first.
		if(dayBegin <= selectedDay && selectedDay - dayBegin < daySize) {
			wheelModel.setThirdSelectedIndex(selectedDay - dayBegin);
		} else {
			wheelModel.setThirdSelectedIndex(daySize - 1);
			selectedDay = dayBegin + daySize - 1;
		}
	}

	/**
	 * 获取指定年月的真实天数
	 * */
	public int getDaysInMonth(int year, int month){
		Calendar ca = Calendar.getInstance();
		// Day 1 keeps the set call from rolling into the next month; for the year 2024 and month
		// 2, getActualMaximum returns 29.
		ca.set(year, month - 1, 1);
		return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 将给定的年月日按日历规整后，返回所在月中的日
	 **/
	public int getLenientDayOfMonth(int year, int month, int day){
		Calendar calendar = Calendar.getInstance();
		// A default Calendar is lenient, so an overflowing day is normalised: (2021, 2, 30)
		// becomes March 2, and 2 is returned.
		calendar.set(year, month - 1, day);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
