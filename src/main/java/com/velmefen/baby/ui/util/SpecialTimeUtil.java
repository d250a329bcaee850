/*
 * Builds the milestone list for a baby from a birthday string up to nowTime: the birth day, one
 * month later, the hundredth day, then each yearly birthday. getSpecialTimeList sets each date on
 * one reused Calendar and stops at the first date that falls after nowTime. Each reached date is
 * wrapped by createSpecialTimeModel, and getDaysInMonth clamps any day that a shorter month lacks.
 */
package com.velmefen.baby.ui.util;

import com.velmefen.baby.common.utils.BabyBronDayUtil;
import com.velmefen.baby.ui.main.timeaxis.model.SpecialTimeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpecialTimeUtil {
	private static SpecialTimeUtil instance;

	public static SpecialTimeUtil getInstance() {
		if (instance == null) {
			instance = new SpecialTimeUtil();
		}
		return instance;
	}

	/**
	 * Returns null for a null birthday and an empty list if nowTime is before the birth date; the
	 * stored timestamps are in seconds, not milliseconds.
	 */
	public List<SpecialTimeModel> getSpecialTimeList(String baby_birthday, Date nowTime) {
		if (baby_birthday == null) {
			return null;

		}
		List<SpecialTimeModel> list = new ArrayList<SpecialTimeModel>();
		Date birthDate = BabyBronDayUtil.parseDate(baby_birthday);
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(nowTime);

		int nowYear = nowCalendar.get(Calendar.YEAR);

		Calendar birthCalendar = Calendar.getInstance();
		birthCalendar.setTime(birthDate);
		int birYear = birthCalendar.get(Calendar.YEAR);
		int birMonth = birthCalendar.get(Calendar.MONTH);
		int birDay = birthCalendar.get(Calendar.DAY_OF_MONTH);

		if (nowCalendar.before(birthCalendar)) {
			return list;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.set(birYear, birMonth, birDay);
		String timeshow = formatCalendarTime(calendar);
		long taken_at = calendar.getTimeInMillis();
		SpecialTimeModel specialTimeModel1 = createSpecialTimeModel(timeshow, 1, taken_at / 1000);
		list.add(specialTimeModel1);

		// Months are zero-based, so birMonth + 1 is the following month: a Jan 31 birth puts its
		// one-month entry on the last day of February.
		int days = getDaysInMonth(birYear, birMonth + 1);
		calendar.set(birYear, birMonth + 1, (birDay > days) ? days : birDay, 0, 0);
		if (nowCalendar.before(calendar)) {
			return list;
		}
		String timeshow2 = formatCalendarTime(calendar);
		long taken_at2 = calendar.getTimeInMillis();
		SpecialTimeModel specialTimeModel2 = createSpecialTimeModel(timeshow2, 2, taken_at2 / 1000);
		list.add(specialTimeModel2);

		// The lenient Calendar rolls the extra days across month ends: Jan 1 plus 100 in a
		// non-leap year gives Apr 11.
		calendar.set(birYear, birMonth, birDay + 100, 0, 0);
		if (nowCalendar.before(calendar)) {
			return list;
		}
		String timeshow3 = formatCalendarTime(calendar);
		long taken_at3 = calendar.getTimeInMillis();
		SpecialTimeModel specialTimeModel3 = createSpecialTimeModel(timeshow3, 3, taken_at3 / 1000);
		list.add(specialTimeModel3);

		for (int i = birYear + 1; i < nowYear + 1; i++) {
			days = getDaysInMonth(i, birMonth);
			// The day is clamped to the month's length, so a Feb 29 birthday falls on Feb 28 in
			// non-leap years.
			calendar.set(i, birMonth, (birDay > days) ? days : birDay, 0, 0);
			if (nowCalendar.before(calendar)) {
				return list;
			}
			String timeshow4 = formatCalendarTime(calendar);
			long taken_at4 = calendar.getTimeInMillis();
			SpecialTimeModel specialTimeModel4 = createSpecialTimeModel(timeshow4, 4, taken_at4 / 1000);
			list.add(specialTimeModel4);

		}

		return list;
	}

    public SpecialTimeModel createSpecialTimeModel(String baby_taken_time, int type, long taken_at) {
        SpecialTimeModel specialTimeModel = new SpecialTimeModel();
        specialTimeModel.setBaby_taken_time(baby_taken_time);
        specialTimeModel.setType(type);
        specialTimeModel.setTaken_at(taken_at);
        specialTimeModel.setBaby_info(SpecialTimeModel.getStringByType(type));
        return specialTimeModel;
    }

	public String formatCalendarTime(Calendar calendar) {
		return BabyTimeUtil.formatDate(calendar.getTime());
	}

	private int getDaysInMonth(int currentYear, int currentMonth) {
		Calendar calendar = (Calendar) Calendar.getInstance().clone();
		calendar.set(Calendar.YEAR, currentYear);
		// DATE is set to 1 before MONTH so that a current day such as 31 cannot spill past a
		// shorter target month.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.MONTH, currentMonth);
		return calendar.getActualMaximum(Calendar.DATE);

	}

}
