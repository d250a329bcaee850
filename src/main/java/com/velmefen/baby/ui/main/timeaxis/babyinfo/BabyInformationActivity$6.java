/*
 * Birthday picker whose callback checks the picked date and writes it back. The activity's
 * calendar, the birthday label and babyInfo all receive the same yyyy-MM-dd string.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.app.Activity;

import com.velmefen.baby.common.widget.BabyDateDialog;
import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Calendar;

class BabyInformationActivity$6 extends BabyDateDialog {
	final BabyInformationActivity activity;

	BabyInformationActivity$6(BabyInformationActivity activity,
			Activity context, int year, int month, int day, int resId,
			boolean isnull) {
		super(context, year, month, day, resId, isnull);

		this.activity = activity;
	}

	@Override
	public void onDateSelected(boolean manual, int y, int m, int d) {
		// Only picks the user makes (manual true) are applied; other calls change nothing.
		if (manual) {
			Calendar c = (Calendar) Calendar.getInstance().clone();
			// The dialog counts months from 1 and Calendar from 0, so picking 2015, 6, 15 sets
			// MONTH to 5, which is June.
			c.set(y, m - 1, d);
			// A negative comparison with today is refused with a toast saying future days can't be
			// chosen, and the previous value stays.
			if (DateUtils.compareDay(c, Calendar.getInstance()) < 0) {
				ToastUtils.show(this.activity, "不能选择未来的日子哦~");
			} else {
				this.activity.calendar.set(y, m - 1, d);
				this.activity.birthdayText
						.setText(BabyInformationActivity.dateFormat
								.format(this.activity.calendar.getTime()));
				this.activity.babyInfo
						.setBirthday(BabyInformationActivity.dateFormat
								.format(this.activity.calendar.getTime()));
			}
		}
	}
}
