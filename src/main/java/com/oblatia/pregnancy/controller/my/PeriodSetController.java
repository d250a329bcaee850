/*
 * Supports the period settings screen: it broadcasts a mode change, uploads the user's full
 * profile as a network task, and reports whether a period calendar exists.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PeriodSetController extends PregnancyController {

	@Inject
	Lazy<UserBizManager> userBizManager;


	public void openModeChange() {
		// Carries the current account kind so that subscribers can switch to it.
		EventBus.getDefault().post(new ModeChangeEvent(getAccountKind()));
	}

	public void syncUserInfo() {
		submitNetworkTask("sync_user_info", false, new HttpRunnable() {
			@Override
			public void run() {
				userBizManager.get().uploadFullProfile(getHttpHelper());
			}
		});
	}

	public boolean hasUserInfo() {
		// True only when getPeriodCalendar returns non-null.
		return getPeriodCalendar() != null;
	}
}
