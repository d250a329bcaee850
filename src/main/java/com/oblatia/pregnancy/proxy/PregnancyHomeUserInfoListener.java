/*
 * Answers user and pregnancy questions for the home screen by forwarding to the account,
 * user-info, baby and menstrual-time managers, and passes a few settings back to them. The due
 * date from userInfoManager is the base for both the day count and the start date.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.utils.PregnancyUtil;
import com.oblatia.pregnancy.plugin.app.IPregnancyHomeUserInfoListener;

import java.util.Calendar;

import javax.inject.Inject;

public class PregnancyHomeUserInfoListener implements IPregnancyHomeUserInfoListener {

	@Inject
	AccountManager accountManager;
	@Inject
	UserInfoManager userInfoManager;
	@Inject
	BabyMultiManager babyManager;
	@Inject
	MenstrualTimeManager menstrualTimeManager;
	@Inject
	AppConfigurationManager appConfigurationManager;

	@Override
	public long getUserId() {
		return accountManager.getUserId();
	}

	@Override
	public boolean isPregnant() {
		return accountManager.isPregnant();
	}

	@Override
	public int getPregnancyWeeks() {
		return accountManager.getPregnancyWeeks();
	}

	@Override
	public int getPregnancyDays() {
		// Takes element 2 of the array that PregnancyUtil.getGestationWeekDay builds from the due
		// date.
		return PregnancyUtil.getGestationWeekDay(userInfoManager.getYuChanQiCalendar())[2];
	}

	@Override
	public Calendar getPregnancyStartDate() {
		Calendar dueDate = userInfoManager.getYuChanQiCalendar();
		// With no due date there is no start date either, so callers must handle a null result.
		if (dueDate == null) {
			return null;
		}
		// The clone keeps the Calendar handed out by userInfoManager from being shifted.
		// Subtracting 40 * 7 = 280 days lets Calendar roll the month and year back, so a due date
		// on day 300 of a year gives day 20 of that year.
		Calendar start = (Calendar) dueDate.clone();
		start.add(Calendar.DAY_OF_MONTH, -40 * 7);
		return start;
	}

	@Override
	public Calendar getDueDate() {
		return userInfoManager.getYuChanQiCalendar();
	}

	@Override
	public Calendar getLastPeriodDate() {
		return menstrualTimeManager.getStartCalendar(accountManager.getUserId(), userInfoManager.getLastPeriodStart2());
	}

	@Override
	public int getCycleLength() {
		return userInfoManager.getPeriodCircle2();
	}

	@Override
	public int getPeriodLength() {
		return userInfoManager.getPeriodDuration3();
	}

	@Override
	public void setCycleLength(int len) {
		appConfigurationManager.setCycleDay(len);
	}

	@Override
	public void setNickname(String nickname) {
		babyManager.setBabyAvatar2(nickname);
	}

	@Override
	public String getNickname() {
		return babyManager.getBabyAvatar();
	}

}
