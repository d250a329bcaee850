/*
 * Controller for the quick-set screen, extending the shared baby time controller. It stores the
 * next reminder show time and turns baby creation into events. createBabyWithAlbumEvent always
 * posts two events: first the album result, then the switch result. The screen listens for the
 * album result.
 */
package com.velmefen.baby.ui.main.quickset;

import com.velmefen.baby.controller.BabyTimeController;
import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.CreateBabyAlbumEvent;
import com.velmefen.baby.event.SwitchBabyResultEvent;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisReminderManager;
import com.velmefen.baby.ui.utils.BabyTimeUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;

import javax.inject.Inject;

public class QuickSetController extends BabyTimeController {

	@Inject
	public QuickSetController() {
	}

	@Inject
	TimeAxisReminderManager reminderManager;

	/**
	 * Computes the date tipIntervalDays days after now, formats it as yyyyMMdd, and saves it as
	 * the last show time for the current user and active baby.
	 */
	public void getUploadPrivilege2() {
		String lastReminderTime = BabyTimeUtil.formatDate("yyyyMMdd", BabyTimeUtil.addDays(new Date(), TimeAxisReminderManager.tipIntervalDays));
		scheduleReminder(lastReminderTime);
	}

	public void scheduleReminder(String time) {
		reminderManager.saveLastShowTime(time, getUserId2(), getActiveBabyIdString());
	}

	@Override
	public void createBabyWithAlbumEvent(BabyInfoDO babyInfoDO, int op) {
		// A return of 1 counts as success, and every other value as failure.
		int ret = createAndActivateBaby(babyInfoDO, op);
		de.greenrobot.event.EventBus.getDefault().post(new CreateBabyAlbumEvent(ret == 1));
		if (ret == 1) {
			// On success the switch event carries the baby; on failure it carries null.
			EventBus.getDefault().post(new SwitchBabyResultEvent(babyInfoDO));
		} else {
			EventBus.getDefault().post(new SwitchBabyResultEvent(null));
		}
	}

}
