/*
 * Backs the settings screen. Pairs of getters and setters map each switch onto a flag of the
 * inherited app configuration manager. postUserSettings gathers stored preferences into one
 * upload. The upload and cache clearing run as submitted tasks, and clearing posts a
 * ClearCacheEvent when it finishes. The share dialog is built from the injected ShareManager,
 * which adjusts the share info for Sina.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.Activity;
import android.content.Context;

import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.event.ClearCacheEvent;
import com.oblatia.pregnancy.home.manager.ShareManager;
import com.oblatia.pregnancy.manager.my.SettingManager;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.my.setting.ShareAppDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class SettingController extends PregnancyController {

	@Inject
	Lazy<SettingManager> manager;
	@Inject
	Lazy<ShareManager> mShareManager;



	@Inject
	public SettingController() {
		super();
	}

	/**
	 * Stored through the configuration's setEbTaobaoBind, which isWifiOpen reads back.
	 */
	public void setWifiOpen(boolean enabled) {
		appConfigurationManager.get().setEbTaobaoBind(enabled);
	}

	public boolean isWifiOpen() {
		return appConfigurationManager.get().isEbTaobaoBind();
	}

	public void setAutoRecom(boolean enabled) {
		appConfigurationManager.get().setEbJingdongBind(enabled);
	}

	public boolean isAutoRecom() {
		return appConfigurationManager.get().isEbJingdongBind();
	}

	public AccountDO getAccount() {
		return accountManager.get().getAccount();
	}

	public void setLocalNotifyOpen(boolean open) {
		appConfigurationManager.get().setLowConsume(open);
	}

	public boolean isLocalNotifyOpen() {
		return appConfigurationManager.get().isLowConsume();
	}

	public void setPushOpen(boolean open) {
		appConfigurationManager.get().setPlayMusicUnderNetMode(open);
	}

	public boolean isPushOpen() {
		return appConfigurationManager.get().isPlayMusicUnderNetMode();
	}

	/**
	 * 提交用户设定到服务器
	 */
	public void postUserSettings() {
		submitNetworkTask("post-user-set", new HttpRunnable() {
			@Override
			public void run() {
				SettingManager manager = SettingController.this.manager.get();
				HttpHelper httpHelper = getHttpHelper();

				boolean pushBasicOn = true;
				// The user id is appended to the key, or nothing when there is no account, so each
				// account keeps its own flag; it defaults to false.
				boolean localNotify = FileStoreProxy.getBoolean("is_wifi_open" + (getAccount() != null ?
						getAccount().getUserId() : ""), null, false);
				String notifyMode = "7";
				// Only the 1002 sound path is looked up here, and it is turned into the index the
				// server receives.
				int notificationSound = getRingtoneIndex(getNotificationSoundPath(1002));
				boolean isFirstFirstOpenApp = FileStoreProxy.getBoolean("is_auto_recom", null, false);
				boolean personalRecommend = Helper.isPersonalRecommendOpen();
				int personalRecommendCount = Helper.getPersonalRecommendDialogStatus();
				manager.postUserSettings(httpHelper, "", pushBasicOn, localNotify, notifyMode, notificationSound,
						isFirstFirstOpenApp, personalRecommend, personalRecommendCount);

			}
		});
	}

	private int getRingtoneIndex(String notificationSoundPath) {
		// 1 is the fallback, so a null path, the system ringtone and any unknown value all give 1;
		// for example, internalringtone_1002 gives 3.
		int notificationSound = 1;
		if (notificationSoundPath != null) {
			switch (notificationSoundPath) {
				case "SYSTEM_RINGTONE":
					notificationSound = 1;
					break;
				case "internalringtone_1001":
					notificationSound = 2;
					break;
				case "internalringtone_1002":
					notificationSound = 3;
					break;
				case "internalringtone_1003":
					notificationSound = 4;
					break;

				default:
					break;
			}

		}
		return notificationSound;
	}

	private String getNotificationSoundPath(int type) {
		// Any type other than 1002 reads the notification_sound_tsk key.
		if (type == 1002) {
			return FileStoreProxy.getValue("notification_sound");
		} else {
			return FileStoreProxy.getValue("notification_sound_tsk");
		}
	}

	/**
	 * 删除广告视频缓存
	 */
	public void clearCache(final Context context) {
		submitLocalTask("clear-cache", new Runnable(){
			@Override
			public void run() {
				// Passes the application context rather than the caller's, and ClearCacheEvent is
				// posted only after the deletion call returns, so subscribers see the cleared
				// state.
				VideoDownManager.clearADVideoCacheFiles(context.getApplicationContext(),false);
				EventBus.getDefault().post(new ClearCacheEvent());
			}
		});


	}

	public void showShareDialog2(Activity activity) {
		ShareAppDialog dialog = new ShareAppDialog(activity, mShareManager.get().buildAppShareInfo(activity), new ShareTypeChoseListener() {      // 基础分享
			@Override
			public BaseShareInfo onChoose(ShareType type, BaseShareInfo baseShareInfo) {
				AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "fxyy-qdfx");
				// Only Sina shares change: the from field is cleared, the tool stub's Sina tag is
				// appended to the content, and the media becomes the share video when
				// useVideoShare is set; other types return the info unchanged.
				if (type == ShareType.SINA) {     // 针对新浪微博添加话题
					baseShareInfo.setFrom(null);
					baseShareInfo.setContent(StringUtils.concat(baseShareInfo.getContent(), getToolStub().getSinaShareTag()));
					if (mShareManager.get().useVideoShare) {
						baseShareInfo.setShareMediaInfo(mShareManager.get().getShareVideo());
					}
				}

				return baseShareInfo;
			}
		}, mShareManager.get().createCallback("fx-cgfx", "应用分享"));
		SocialService.getInstance().prepare(activity).showShareDialog(dialog);
	}

	/**
	 * 消息通知类型是否启用
	 */
	public boolean isPushTypeEnabled(int messageType) {
		// Reads the configuration's per-type click record, which is the same record
		// setPushTypeEnabled writes.
		return appConfigurationManager.get().isNewVersionTabMineClickDone(messageType);
	}

	/**
	 * 设置消息通知类型的推送开关
	 */
	public void setPushTypeEnabled(int messageType) {
		// Takes no on or off value; each call records the given type.
		appConfigurationManager.get().recordNewVersionTabMineClick(messageType);
	}

}
