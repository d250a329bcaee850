/*
 * Manages the notification settings and keeps the baby album notification switch in step with the
 * server. Sound and vibrate choices come from shared preferences and default to on; the other
 * flags go through the inherited app configuration manager. syncNotifySwitch picks the direction:
 * while a local change is unposted it uploads through postNotifySwitch, otherwise it fetches the
 * server value and applies it.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.NotifySetDO;
import com.oblatia.pregnancy.event.NotifySetEvent;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.ClientInfoStatisticalManager;
import com.oblatia.pregnancy.manager.my.NotifySettingManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class NotifySettingController extends PregnancyController {

	/**
	 * Filled by the generated inject adapter, together with the members of PregnancyController;
	 * each Lazy resolves its manager on its first get().
	 */
	@Inject
	Lazy<ClientInfoStatisticalManager> clientInfoStatisticalManager;
	@Inject
	Lazy<AccountManager> accountManager;
	@Inject
	Lazy<NotifySettingManager> notifySettingManager;

	@Inject
	public NotifySettingController() {
		super();
	}

	public AccountDO getAccount() {
		return accountManager.get().getAccount();
	}

	/**
	 * Returns true when nothing has been stored yet, so sound counts as on until the user turns it
	 * off.
	 */
	public boolean isNotifySoundOpen(Context context) {
		return SharedPreferencesUtil.getBoolean(context, "quavolix_notify_sound_open", true);
	}

	public boolean isNotifyVibrateOpen(Context context) {
		return SharedPreferencesUtil.getBoolean(context, "quavolix_notify_zhendong_open", true);
	}

	public boolean isNotifyEnabled() {
		return appConfigurationManager.get().isNotifyOpen();
	}

	/**
	 * Reads the configuration's disturb flag, which is the same flag setNotifyVibrateEnabled
	 * writes.
	 */
	public boolean isNotifyVibrateEnabled() {
		return appConfigurationManager.get().isDisturbOpen();
	}

	public void setNotifyEnabled(boolean enabled) {
		appConfigurationManager.get().setNotifyOpen(enabled);
	}

	public void setNotifyVibrateEnabled(boolean enabled) {
		appConfigurationManager.get().setDisturbOpen(enabled);
	}

	/**
	 * 往服务器提交数据
	 */
	public void postClientInfo(final Context context, final boolean soundOpen, final boolean vibrateOpen) {
		// The report runs inside a network task, so the account and configuration values are read
		// when the task runs, not when this method is called.
		submitNetworkTask("post-client-info-to-server", new HttpRunnable() {
			@Override
			public void run() {
				clientInfoStatisticalManager.get().reportClientInfo(context, getHttpHelper(), accountManager.get().getUserId(), getAccount().getAuthToken(), soundOpen,
						vibrateOpen, true, appConfigurationManager.get().isUseMiPush(), accountManager.get().isRelativeMode(),
						appConfigurationManager.get().getMessageRegesterId());
			}
		});

	}

	public void syncNotifySwitch(Context context) {
		// With no connection, nothing is posted or fetched and the stored posted flag stays as it
		// is.
		if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
			return;
		}
		if (!isBabyAlbumSwitchPosted()) {
			postNotifySwitch();
		} else {
			submitNetworkTask("getBabyAlbumNotifySwitch", new HttpRunnable() {
				@Override
				public void run() {
					HttpResult httpResult = notifySettingManager.get().getNotifySetting(getHttpHelper());
					NotifySetDO notifySet = null;
					if (httpResult != null && httpResult.isSuccess()) {
						notifySet = (NotifySetDO) httpResult.getResult();
					}
					if (notifySet == null || notifySet.getData() == null) {
						return;
					}
					// Only a switch_config of 1 counts as on, so 0 or 2 both give false; the event
					// is posted only when this value differs from the stored switch.
					boolean on = notifySet.getData().getSwitch_config() == 1;
					if (on != isBabyAlbumSwitchOn()) {
						appConfigurationManager.get().setBabyAlbumNotifySwitch(on);
						EventBus.getDefault().post(new NotifySetEvent(on));
					}
				}
			});
		}
	}

	public void postNotifySwitch() {
		submitNetworkTask("setBabyNotifySwitch", new HttpRunnable() {
			@Override
			public void run() {
				// Checked again inside the task because an earlier task may already have set the
				// flag by the time this one runs.
				if (isBabyAlbumSwitchPosted()) {
					return;
				}
				boolean isOpen = isBabyAlbumSwitchOn();
				HttpResult httpResult = notifySettingManager.get().updateNotifySwitch(getHttpHelper(), isOpen);
				// A failed or null result leaves the flag false, so the next syncNotifySwitch
				// uploads again instead of fetching.
				if (httpResult != null && httpResult.isSuccess()) {
					setBabyAlbumSwitchPosted(true);
				}
			}
		});
	}

	public boolean isBabyAlbumSwitchOn() {
		return appConfigurationManager.get().isBabyAlbumNotifySwitch();
	}

	public void setBabyAlbumSwitch(boolean on) {
		appConfigurationManager.get().setBabyAlbumNotifySwitch(on);
	}

	private boolean isBabyAlbumSwitchPosted() {
		// An absent key reads as true, so syncNotifySwitch fetches from the server until false has
		// been stored.
		return FileStoreProxy.getBooleanValue("is_baby_album_notify_switch_post", true);
	}

	public void setBabyAlbumSwitchPosted(boolean isPost) {
		FileStoreProxy.setBooleanValue("is_baby_album_notify_switch_post", isPost);
	}
}
