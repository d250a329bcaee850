/*
 * Lets the pregnancy-calculator screen read and store the last menstrual date, mark the tool as
 * used and start a user-data sync on a background task. It also opens a date dialog that sorts the
 * chosen date into inside, before or after a window running from 280 days ago to today.
 */
package com.oblatia.pregnancy.controller.tools;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.bottomdialog.DateDialog;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.Calendar;

import javax.inject.Inject;

public class PregancyCalculatorController extends PregnancyController
{
	 @Inject
	 UserInfoManager userInfoManager;
	 @Inject
	 UserBizManager userBizManager;

	@Inject
	public PregancyCalculatorController()
	{
	}

	/**
	 * 获取末次月经
	 * @return
	 */
	public long getMenstrualTime()
	{
		return menstrualTimeManager.getLastMenstrualTime(accountManager.getUserId());
	}

	/**
	 * 保存末次月经
	 * @param time
	 */
	public void setMenstrualTime(long time)
	{
		userInfoManager.saveMenstrualTime(time);
	}

	/**
	 * 获取末次月经的Calendar对象
	 * @return
	 */
	public Calendar getMenstrualCalendar()
	{
		Calendar calendar = Calendar.getInstance();
		long time = getMenstrualTime();
		// A stored time of 0 means none is saved, so the calendar stays at the current moment.
		if (time != 0l)
		{
			calendar.setTimeInMillis(time);
		}
		return calendar;
	}

	/**
	 * 标记使用过孕期工具
	 * @return
	 */
	public int markCalculatorUsed()
	{
		accountManager.markToolUsed(1);
		// The returned value is always 1, whatever markToolUsed does.
		return 1;
	}

	/**
	 * 同步用户数据
	 */
	public void syncUserData()
	{
		post("", new HttpRunnable()
		{
			@Override
			public void run()
			{
				userBizManager.syncUserData(getHttpHelper());
			}
		});
	}
	
	/***
	 * type 0:输入日期在孕期以内  -1:输入日期早于280天前  1:输入日期超过当前日期
	 */
	public void showDateDialog(final Activity context, int n, int m, int d, int defaultType, boolean flag, final OnPregancyListener listener)
	{
		try
		{
			DateDialog dialog = new DateDialog(context, n, m, d, defaultType)
			{
				@Override
				public void onSelectedResult(boolean flag, int year, int month, int day)
				{
					// A false flag from the dialog produces no callback at all.
					if (flag)
					{
						Calendar nowCalendar = Calendar.getInstance();
						Calendar selectedCalendar = (Calendar) nowCalendar.clone();
						selectedCalendar.set(Calendar.YEAR, year);
						// The dialog's month is 1-based and Calendar's is 0-based; hour, minute
						// and second stay those of the current moment.
						selectedCalendar.set(Calendar.MONTH, month - 1);
						selectedCalendar.set(Calendar.DAY_OF_MONTH, day);

						// 输入月经日期
						Calendar selectedMouth = (Calendar) selectedCalendar.clone();
						// 280天以前的日期
						Calendar historyEdgeCalendar = (Calendar) nowCalendar.clone();
						// The edge keeps the current time of day, like the selected date, so the
						// day exactly 280 days back compares equal and yields 0, while one day
						// earlier yields -1.
						historyEdgeCalendar.add(Calendar.DAY_OF_YEAR, -280);
						// 今天
						Calendar todayCalendar = (Calendar) Calendar.getInstance().clone();

						if (selectedMouth.before(historyEdgeCalendar))// 选择的月经日期在280天之前
						{
							listener.onDateSelected(-1, null);
						}
						else if (selectedMouth.after(todayCalendar)) // 选择的月经日期在当前天之后
						{
							listener.onDateSelected(1, null);
						}
						else
						{
							// Picking today also yields 0, since todayCalendar is read after
							// nowCalendar; only this branch passes a calendar, and -1 and 1 pass
							// null.
							listener.onDateSelected(0, selectedCalendar);
						}
					}
				}
			};
			if (flag)
			{
				dialog.enableOption();
			}
			dialog.show();
		}
		catch (Exception ex)
		{
			// Any exception while building or showing the dialog is printed and swallowed, and the
			// listener is then never called.
			ex.printStackTrace();
		}
	}

	public static interface OnPregancyListener
	{
		public void onDateSelected(int type, Calendar calendar);
	}

}
