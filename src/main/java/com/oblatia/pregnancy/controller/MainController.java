/*
 * Drives the main tabbed screen of the pregnancy app. It builds the ordered tab list, keeps tab
 * badges current by posting MsgCountEvent and fragment visibility events on the default EventBus,
 * and reports statistics for tab switches. It also decides which startup screens, prompts, dialogs
 * and insert ads to show. Background work goes through submitNetworkTask and submitLocalTask,
 * whose runnables write to managers, FileStoreProxy or preferences and answer by posting events.
 * Instance flags carry state between calls: homeInsertPending and communityInsertPending limit
 * each insert ad request to once per controller, genderDialogShown blocks a second gender dialog,
 * and evaluationPending holds a deferred rating prompt from checkEvaluationOnResume until
 * checkPendingEvaluation. Download callbacks are matched against the stored apk and night-mode
 * URLs, and a downloaded apk is kept only after its size and MD5 checks pass.
 */
package com.oblatia.pregnancy.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.data.AlbumFuncItem;
import com.velmefen.baby.data.PhotoGuideDO;
import com.velmefen.baby.data.TabBubbleDO;
import com.velmefen.baby.data.UploadBtn;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryFragment;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityController;
import com.velmefen.seeyou.ui.activity.my.myprofile.city.MyCityModel;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.HomeContainerEvent;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.event.FragmentGoneEvent;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.location.GaoDeLocationManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.notifications_permission.NotificationsUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.PrivacyDotController;
import com.oblatia.pregnancy.data.ApkCacheStateDO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.EvaluationContentDO;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.data.TabSetInfoDO;
import com.oblatia.pregnancy.data.VersionUpdate;
import com.oblatia.pregnancy.event.EvaluationEvent;
import com.oblatia.pregnancy.event.GetBabySetEvent;
import com.oblatia.pregnancy.event.IdentityAnimEvent;
import com.oblatia.pregnancy.event.MsgCountEvent;
import com.oblatia.pregnancy.event.NightModeDownloadEvent;
import com.oblatia.pregnancy.event.TabToMineEvent;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.EvaluationManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.manager.baby.BabyManager;
import com.oblatia.pregnancy.manager.welcome.WelcomeManager;
import com.oblatia.pregnancy.proxy.Pregnancy2ToolStub;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.develop.DeveloperController;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.welcome.NewUserGuideActivity;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.oblatia.pregnancy.ui.widget.BabyGenderDialog;
import com.oblatia.pregnancy.ui.widget.PrivatePolicyDialog;
import com.oblatia.pregnancy.utils.RemindOpenNotifyUtil;
import com.oblatia.sdk.common.download.utils.FileUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.MD5Utils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;
import com.umeng.analytics.dplus.UMADplus;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each manager is a dagger Lazy, so it is created on the first get() and the same instance comes
 * back afterwards; methods call get() where they use it instead of holding the manager.
 */
public class MainController extends PregnancyController {
	/**
	 * Prefix of the per-tab bubble time key, which is prefix + account id + tab path + user mode;
	 * account 42 on "/home" in mode 1 uses "last_tab_bubble_time42/home1".
	 */
	private final String lastTabBubbleKey = "last_tab_bubble_time";
	/**
	 * Preference key shared by showPrivacyPolicy and the static shouldShowPrivacyPolicy, so both
	 * read the same agreement state.
	 */
	private static final String AGREE_POLICY_KEY = "agree_private_policy";

	@Inject Lazy<VersionManager> versionManager;
	@Inject Lazy<BabyManager> babyManager;
	@Inject Lazy<EvaluationManager> mEvaluationManager;
	@Inject Lazy<AccountManager> accountManager;
	@Inject Lazy<UserBizManager> userBizManager;
	@Inject Lazy<WelcomeManager> welcomeManager;

	/**
	 * Set by checkEvaluationOnResume when a rating prompt is due but the app is not in the
	 * foreground, and cleared first thing in showPendingEvaluation.
	 */
	private boolean evaluationPending;
	/**
	 * Once true, showBabyGenderDialog returns true without building another dialog; nothing in
	 * this class resets it.
	 */
	private boolean genderDialogShown;
	/**
	 * Lets the dismiss listener tell a button pick from a cancel, because dismiss() also fires
	 * after a pick.
	 */
	private boolean genderSelected;
	/**
	 * True until the first showInsertAd call that gets past the skip check; after that the home
	 * insert ad is never requested again by this controller.
	 */
	private boolean homeInsertPending = true;
	private boolean communityInsertPending = true;
	/**
	 * Event objects created on first use and then reposted as the same instances.
	 */
	private IdentityAnimEvent identityAnimEvent;
	private TabToMineEvent tabToMineEvent;

	@Inject
	public MainController() {
	}

	/**
	 * Returns the tab configuration for the current mode, falling back to a default set.
	 */
	public List<TabSetInfoDO> getTabSets() {
		// Relative mode overrides the user mode: its tabs are always looked up under mode 4, and
		// userType is used only for the non-relative lookup and fallback.
		int userType = accountManager.get().getUserMode();

		List<TabSetInfoDO> tabSets;
		if (accountManager.get().isRelativeMode()) {
			tabSets = welcomeManager.get().getTabSets(4);
		} else {
			tabSets = welcomeManager.get().getTabSets(userType);
		}

		// A null or empty configured list falls back to built-in tabs. In relative mode these are
		// three tabs with sort 1, 2, 3 and types 2, 4, 5. Otherwise there are five tabs whose type
		// equals their sort, 1 to 5, tagged with the user mode, so mode 2 gives (sort 1, type 1)
		// through (sort 5, type 5).
		if (tabSets == null || tabSets.isEmpty()) {
			tabSets = new ArrayList<TabSetInfoDO>();
			if (accountManager.get().isRelativeMode()) {
				for (int i = 1; i <= 3; i++) {
					TabSetInfoDO tabSet = new TabSetInfoDO();
					tabSet.setMode(4);
					tabSet.setSort(i);
					if (i == 1) {
						tabSet.setType(2);
					} else if (i == 2) {
						tabSet.setType(4);
					} else {
						tabSet.setType(5);
					}
					tabSets.add(tabSet);
				}
			} else {
				for (int i = 1; i <= 5; i++) {
					TabSetInfoDO tabSet = new TabSetInfoDO();
					tabSet.setMode(userType);
					tabSet.setSort(i);
					tabSet.setType(i);
					tabSets.add(tabSet);
				}
			}
		}
		if (tabSets.size() > 0) {
			// Sorting is in place and uses TabSetInfoDO's own natural ordering, so callers see the
			// order its compareTo defines, not the insertion order above.
			Collections.sort(tabSets);
		}
		return tabSets;
	}

	public void updateSaleCount(boolean isResume) {
		// Resume and pause work as a pair: the time stored here on resume is the one the pause
		// branch later tests against the configured red-dot window.
		if (isResume) {
			// Resumed: clear dot
			EventBus.getDefault().post(new MsgCountEvent("/sale", 0L));
			appConfigurationManager.get().setEbReddotLastShowTime(Calendar.getInstance());
		} else {
			// Paused: check promo period
			Calendar priceActivity = appConfigurationManager.get().getEbReddotLastShowTime();

			// after() and before() are strict, so a last-show time equal to the start or end bound
			// counts as outside the window and the dot is shown. Example: with a window from the
			// 1st to the 10th, a last show on the 5th schedules the reminder and one on the 12th
			// posts count 1.
			if (priceActivity.after(appConfigurationManager.get().getEbReddotStartTime())
					&& priceActivity.before(appConfigurationManager.get().getEbReddotEndTime())) {
				// In promo period: schedule reminder
				scheduleSaleReminder();
			} else {
				// Outside promo period: show dot
				EventBus.getDefault().post(new MsgCountEvent("/sale", 1L));
			}
		}
	}

	public void refreshMineCount() {
		String minePath;
		// isAccountValid is true only in relative mode, so relative users get their badge on
		// /relative_mine and everyone else on /mine; several methods below make the same choice.
		if (isAccountValid()) {
			minePath = "/relative_mine";
		} else {
			minePath = "/mine";
		}

		EventBus.getDefault().post(new MsgCountEvent(minePath, 0L));

		// Besides clearing the badge, opening the tab records the new-version mine click and
		// writes read state 1 for all three feedback types. After that the new-version part of
		// showMineNewDotIfNeeded and the feedback checks in hasAnyFeedbackUnread no longer fire.
		resetMineNewDot();
		markFeedbackRead(1);
	}

	public void resetMineNewDot() {
		appConfigurationManager.get().recordNewVersionTabMineClick(1);
	}

	public void showMineNewDotIfNeeded() {
		// The dot is skipped only when the new-version click is recorded and no follow dot is
		// stored. An unrecorded click or a stored follow dot each posts count 1.
		if (appConfigurationManager.get().isNewVersionTabMineClickDone(1) && !isMyFollowNewDot()) {
			return;
		}

		String path;
		if (isAccountValid()) {
			path = "/relative_mine";
		} else {
			path = "/mine";
		}
		EventBus.getDefault().post(new MsgCountEvent(path, 1L));
	}

	public void setMyFollowNewDot(boolean hasFollowDot) {
		// Persisted so the follow dot survives restarts; isMyFollowNewDot reads it back with false
		// as the default.
		FileStoreProxy.setBoolean("myFollowNewDot", hasFollowDot);
	}

	private boolean isMyFollowNewDot() {
		return FileStoreProxy.getBoolean("myFollowNewDot", false);
	}

	/**
	 * Between 0:00 and 9:59, schedules the main screen to open at 10:00.
	 */
	private void scheduleSaleReminder() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// This runs only for hours 0 through 9. Only the hour field is replaced, so minutes and
		// seconds keep their current values; at 07:25 the alarm is set for 10:25.
		if (hour >= 0 && hour < 10) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 10);
			AlarmManager am = (AlarmManager) PregnancyApp.getContext().getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(PregnancyApp.getContext(), MainActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on every call,
			// and AlarmManager.set replaces an alarm already set for an equal PendingIntent, so
			// repeated pauses leave one pending alarm. RTC does not wake a sleeping device, so the
			// alarm is delivered at the next wake after its time.
			PendingIntent pi = PendingIntent.getActivity(PregnancyApp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);
		}
	}

	public void updateBabyAlbumCount() {
		MessageManager2.getInstance().getBabyAlbumCommentUnreadNum(MsgTypeEnum.Msg_BABY_ALBUM.getType(), new MsgCallBack() {

			@Override
			public void callBack(boolean isEmptyItems, int countUnread) {
				// The same unread album-comment count feeds both the timeline tab and the /mine
				// badge; the /relative_mine badge is not touched here.
				EventBus.getDefault().post(new MsgCountEvent("/timeline/homepage", countUnread));
				EventBus.getDefault().post(new MsgCountEvent("/mine", countUnread));
			}
		});
	}

	/**
	 * Loads the photo guide, tab bubble, upload button and album menu settings.
	 */
	private void fetchPhotoPopSetting() {
		// Runs on a network task and reports only by posting GetBabySetEvent at the end, which
		// happens after all three blocks even when a JSONException was caught.
		submitNetworkTask("getPhotoPopSetting", new HttpRunnable() {
			@Override public void run() {
				// object stays null when the body cannot be parsed as JSON, and the two later
				// blocks then skip their work; those blocks check only that the body parsed, not
				// the code value.
				JSONObject object = null;
				long loginId = getAccountId();
				try {
					HttpResult result = babyManager.get().requestPopSetting(getHttpHelper());
					object = new JSONObject(result.getResult().toString());
					if (object.getInt("code") == 0) {
						// Each cached list is replaced per account by delete-then-save, and only
						// when the new list is non-empty, so a missing or empty array keeps the
						// guides and bubbles stored before. loginId, read once at the start of the
						// task, tags every saved row.
						List<PhotoGuideDO> temp = JSON.parseArray(object.getJSONObject("data").optString("photo_guide"), PhotoGuideDO.class);
						if (temp != null && temp.size() > 0) {
							babyManager.get().deletePhotoGuides(loginId);

							for (PhotoGuideDO temp2 : temp) {
								temp2.setUserId(loginId);
							}
							babyManager.get().savePhotoGuides(temp);
						}
						List<TabBubbleDO> tempTab = JSON.parseArray(object.getJSONObject("data").optString("tab_bubble"), TabBubbleDO.class);
						if (tempTab != null && tempTab.size() > 0) {
							babyManager.get().deleteTabBubbles(loginId);

							for (TabBubbleDO temp3 : tempTab) {
								temp3.setUserId(loginId);
							}
							babyManager.get().saveTabBubbles(tempTab);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Kept in its own try so that a JSONException here, for example when data is
				// absent, does not stop the album menu block below.
				try {
					if (object != null) {
						List<UploadBtn> temp = JSON.parseArray(object.getJSONObject("data").optString("upload_btn"), UploadBtn.class);
						if (temp != null && temp.size() > 0) {
							Collections.sort(temp, new Comparator<UploadBtn>() {

								@Override
								public int compare(UploadBtn object1, UploadBtn object2) {
									return compareUploadBtn(object1, object2);
								}

								public int compareUploadBtn(UploadBtn lhs, UploadBtn rhs) {
									// Sorts ascending by sort: for sort values 3 and 1 the
									// difference 2 is positive, so the button with sort 1 comes
									// first. The difference is narrowed to int.
									return (int) (lhs.sort - rhs.sort);
								}
							});
							// Only the first two buttons after sorting are stored, under
							// <accountId>_upload_btn_type1/name1 and type2/name2. Further buttons
							// are ignored, and with a single button the second pair keeps whatever
							// it held before.
							for (int i = 0; i < temp.size(); i++) {
								if (i == 0) {
									FileStoreProxy.setInt(getAccountId() + "_upload_btn_type1", temp.get(i).type);
									FileStoreProxy.setString(getAccountId() + "_upload_btn_name1", temp.get(i).title);
								} else if (i == 1) {
									FileStoreProxy.setInt(getAccountId() + "_upload_btn_type2", temp.get(i).type);
									FileStoreProxy.setString(getAccountId() + "_upload_btn_name2", temp.get(i).title);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					if (object != null) {
						// The album menu follows the same rule as the guides, replaced only when
						// the new list is non-empty, and is keyed by the current account id.
						List<AlbumFuncItem> temp = JSON.parseArray(object.getJSONObject("data").optString("index_menu"), AlbumFuncItem.class);
						if (temp != null && temp.size() > 0) {
							babyManager.get().deleteAlbumFuncItems(getAccountId());

							for (AlbumFuncItem temp2 : temp) {
								temp2.setUserId(getAccountId());
							}
							babyManager.get().saveAlbumFuncItems(temp);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventBus.getDefault().post(new GetBabySetEvent());

			}
		});
	}

	@Override
	public boolean isAccountValid() {
		// True only in relative mode; callers use it to choose between the /relative_mine and
		// /mine badge paths.
		return accountManager.get().isRelativeMode();
	}

	public void updateCircleUnread() {
		// The count is looked up on a local task and comes back through the callback as badge
		// events. Relative users also get it on /relative_mine, and /circles additionally receives
		// whether the list was empty.
		submitLocalTask("circles-unread", new Runnable() {
			@Override public void run() {
				MessageManager2.getInstance().getUnreadMsgCount2(new MsgCallBack() {
					@Override public void callBack(boolean isEmptyItems, int countUnread) {
						if (accountManager.get().isRelativeMode()) {
							EventBus.getDefault().post(new MsgCountEvent("/relative_mine", countUnread));
						}
						EventBus.getDefault().post(new MsgCountEvent("/circles", countUnread, isEmptyItems));
					}
				});
			}
		});
	}

	private void refreshMineBadge() {
		// This can only raise the badge to 1; refreshMineCount and updateSignTip are the methods
		// here that post 0.
		if (!hasAnyFeedbackUnread()) {
			return;
		}
		if (isAccountValid()) {
			EventBus.getDefault().post(new MsgCountEvent("/relative_mine", 1L));
		} else {
			EventBus.getDefault().post(new MsgCountEvent("/mine", 1L));
		}
	}

	public boolean hasAnyFeedbackUnread() {
		// && binds tighter than ||, so each of the three flags counts only while its read state is
		// still 0. markFeedbackRead writes 1, 2 or 3, and any of those hides the flag. Example:
		// isNewReplay true with read state 2 counts as read, while with state 0 it counts as
		// unread. A pending privacy update makes the result true on its own.
		return appConfigurationManager.get().isNewReplay() && appConfigurationManager.get().getMsgReadState(MsgTypeEnum.MSG_FEEDBACK_REPLY.getType()) == 0
				|| appConfigurationManager.get().isShoppingHelpReplay() && appConfigurationManager.get().getMsgReadState(MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType()) == 0
				|| appConfigurationManager.get().isNewTopic() && appConfigurationManager.get().getMsgReadState(MsgTypeEnum.MSG_FOOLOW_TOPIC.getType()) == 0
				|| PrivacyDotController.getInstance().needsPrivacyUpdate();
	}

	public void handleTabMsgClick(String targetClassName) {
		// Checks run in priority order and only the first match applies. An open feedback screen
		// writes read state 3 and an open help-and-feedback screen writes 2. Only when neither
		// flag is set does a tap on either mine tab, compared ignoring case, write 1; other
		// targets change nothing.
		if (FileStoreProxy.getBoolean("FeedbackIsOpen", false)) {
			markFeedbackRead(3);
			return;
		}
		if (FileStoreProxy.getBoolean("HelpAndFeedbackIsOpen", false)) {
			markFeedbackRead(2);
			return;
		}
		if (targetClassName.equalsIgnoreCase("/mine")
				|| targetClassName.equalsIgnoreCase("/relative_mine")) {
			markFeedbackRead(1);
		}
	}

	private void markFeedbackRead(int type) {
		// All three message types get the same state, so any nonzero value makes
		// hasAnyFeedbackUnread ignore all three flags.
		appConfigurationManager.get().setMsgReadState(MsgTypeEnum.MSG_FEEDBACK_REPLY.getType(), type);
		appConfigurationManager.get().setMsgReadState(MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType(), type);
		appConfigurationManager.get().setMsgReadState(MsgTypeEnum.MSG_FOOLOW_TOPIC.getType(), type);
	}

	public void refreshAllMessageCounts() {
		// Circle counts and pop settings are produced in submitted tasks, so their events arrive
		// later. refreshMineBadge runs on the calling thread and posts at once if anything is
		// unread.
		updateCircleUnread();

		refreshMineBadge();

		updateBabyAlbumCount();

		fetchPhotoPopSetting();
	}

	/**
	 * Checks the cached apk and, except for channels 17 and 27, requests a version update check.
	 */
	public boolean checkAppVersion(Context context) {
		// The apk cache check and unfinished-download handling are submitted on every call,
		// whatever the channel or version timing.
		submitNetworkTask("check_version_state_has_error", new HttpRunnable() {
			@Override public void run() {
				cleanupApkCache();
				versionManager.get().checkUnfinishedDownload();
			}
		});
		String channelID = ChannelUtil.getChannel(context);
		// Channels "17" and "27" never get an update check. The return value tells whether a check
		// was submitted, not whether a newer version exists.
		if (!"17".equals(channelID) && !"27".equals(channelID)
			&& versionManager.get().shouldCheckVersion()) {
			submitNetworkTask("checkVersionUpdata", new HttpRunnable() {
				@Override public void run() {
					versionManager.get().checkVersion(getHttpHelper(), 0);
				}
			});
			return true;
		}
		return false;
	}

	private void cleanupApkCache() {
		// A stored record is handled in three ways. A finished record whose file exists is kept
		// only when the file's MD5 matches the stored one. A finished record with no file on disk
		// is left untouched. An unfinished record is cleared without deleting any file, and with
		// no record there is nothing to do.
		ApkCacheStateDO localApkUrl = versionManager.get().getApkCacheState();
		if (localApkUrl != null) {
			if (localApkUrl.getFinish()) {
				File file = new File(localApkUrl.getFilePath());
				if (file.exists()) {
					String md5 = appConfigurationManager.get().getNewVersionApkMd5();
					// A missing stored MD5 becomes an empty string so that equalsIgnoreCase is
					// never called on null.
					if (md5 == null) md5 = "";
					if (!md5.equalsIgnoreCase(MD5Utils.getFileMD5(file))) {
						file.delete();
						versionManager.get().clearApkCache();
					}
				}
			} else {
				versionManager.get().clearApkCache();
			}
		}
	}

	/**
	 * Reports click statistics for switching from one tab to another.
	 */
	public void reportTabSwitch(Context context, String old, String to) {

		// Two independent stages follow. This chain reports one transition event keyed by origin
		// and destination, and the block below reports an entry event for the destination.
		// Example: /home to /circles sends home-ymq, then ttq. Origins not listed here, such as
		// /tools or /relative_mine, skip the first stage.
		if ("/home".equals(old)) {
			if ("/circles".equals(to)) {
				AnalysisClickAgent.onEvent(context, "home-ymq");
			} else if ("/tools".equals(to)) {
				AnalysisClickAgent.onEvent(context, "home-fx");
			} else if ("/mine".equals(to) || "/relative_mine".equals(to)) {
				AnalysisClickAgent.onEvent(context, "home-mine");
			} else if ("/sale".equals(to)) {
				AnalysisClickAgent.onEvent(context, "home-tm");
			} else if ("/timeline/homepage".equals(to)) {
				// The timeline event depends on user mode 1, 2 or 3; any other mode sends nothing
				// for this transition.
				if (accountManager.get().getUserMode() == 2) {
					AnalysisClickAgent.onEvent(context, "by-yehome");
				} else if (accountManager.get().getUserMode() == 1) {
					AnalysisClickAgent.onEvent(context, "yq-yehome");
				} else if (accountManager.get().getUserMode() == 3) {
					AnalysisClickAgent.onEvent(context, "ye-yehome");
				}
			}
		} else if ("/sale".equals(old)) {
			if ("/home".equals(to)) {
				AnalysisClickAgent.onEvent(context, "tm-home");
			} else if ("/circles".equals(to)) {
				AnalysisClickAgent.onEvent(context, "tm-ttq");
			} else if ("/mine".equals(to)) {
				AnalysisClickAgent.onEvent(context, "tm-mine");
			} else if ("/timeline/homepage".equals(to)) {
				AnalysisClickAgent.trackGaEvent(context, buildStatisticsParam("mmt-yehome", true));
			} else if ("/tools".equals(to)) {
				AnalysisClickAgent.onEvent(context, "tm-fx");
			}
		} else if ("/circles".equals(old)) {
			if ("/sale".equals(to)) {
				AnalysisClickAgent.onEvent(context, "ttq-tm");
			} else if ("/timeline/homepage".equals(to)) {
				AnalysisClickAgent.trackGaEvent(context, buildStatisticsParam("ymq-yehome", false));
			} else if ("/home".equals(to)) {
				AnalysisClickAgent.onEvent(context, "ttq-home");
			} else if ("/mine".equals(to)) {
				AnalysisClickAgent.onEvent(context, "ttq-mine");
			} else if ("/tools".equals(to)) {
				AnalysisClickAgent.onEvent(context, "ttq-gj");
			}
		} else if ("/mine".equals(old)) {
			if ("/sale".equals(to)) {
				AnalysisClickAgent.onEvent(context, "mine-tm");
			} else if ("/circles".equals(to)) {
				AnalysisClickAgent.onEvent(context, "mine-ttq");
			} else if ("/tools".equals(to)) {
				AnalysisClickAgent.onEvent(context, "mine-gj");
			} else if ("/home".equals(to)) {
				AnalysisClickAgent.onEvent(context, "mine-home");
			} else if ("/timeline/homepage".equals(to)) {
				AnalysisClickAgent.trackGaEvent(context, buildStatisticsParam("mine-yehome", true));
			}
		} else if ("/timeline/homepage".equals(old)) {
			if ("/mine".equals(to)) {
				AnalysisClickAgent.trackGaEvent(context, buildStatisticsParam("yehome-mine", true));
			} else if ("/home".equals(to)) {
				if (accountManager.get().getUserMode() == 2) {
					AnalysisClickAgent.onEvent(context, "yehome-by");
				} else if (accountManager.get().getUserMode() == 1) {
					AnalysisClickAgent.onEvent(context, "yehome-yq");
				} else if (accountManager.get().getUserMode() == 3) {
					AnalysisClickAgent.onEvent(context, "yehome-ye");
				}
			} else if ("/circles".equals(to)) {
				AnalysisClickAgent.trackGaEvent(context, buildStatisticsParam("yehome-ymq", true));
			} else if ("/sale".equals(to)) {
				AnalysisClickAgent.trackGaEvent(context, buildStatisticsParam("yehome-mmt", true));
			}
		}
		// Tab entry events
		if ("/circles".equals(to)) {
			// Entry events fire only when the tab actually changes, so reselecting the current tab
			// is not counted. /home and /relative_mine have no entry event here.
			if (!"/circles".equals(old)) {
				AnalysisClickAgent.onEvent(context, "ttq");
			}
		} else if ("/mine".equals(to)) {
			if (!"/mine".equals(old)) {
				AnalysisClickAgent.onEvent(context, "mine");
			}
		} else if ("/sale".equals(to)) {
			if (!"/sale".equals(old)) {
				AnalysisClickAgent.onEvent(context, "tm");
			}
		} else if ("/tools".equals(to)) {
			if (!"/tools".equals(old)) {
				AnalysisClickAgent.onEvent(context, "gj");
			}
		} else if ("/timeline/homepage".equals(to)) {
			if (!"/timeline/homepage".equals(old)) {
				AnalysisClickAgent.trackGaEvent(context, buildStatisticsParam("yehome", true));
			}
		}
	}

	public boolean handleFirstLaunch() {
		// Returns true whenever another screen was started, and false when the main screen should
		// carry on. The should_show_guide flag is only read here, never cleared.
		boolean babyValid = accountManager.get().getRoleMode() != 0;

		// Users who have set up their identity (and relatives) get the new user guide once, until
		// should_show_guide is cleared, then the main screen; the others are sent to identify.
		if (babyValid || accountManager.get().isRelativeMode()) {
			boolean shouldShowGuide = FileStoreProxy.getBoolean("should_show_guide", true);
			if (shouldShowGuide) {
				Helper.startNewTaskActivity(PregnancyApp.getContext(), NewUserGuideActivity.class);
				return true;
			}
		} else {
			if (!tryLoginGuide()) {
				Helper.startNewTaskActivity(PregnancyApp.getContext(), QuickIdentifyActivity.class);
			}
			return true;
		}
		return false;
	}

	private boolean tryLoginGuide() {
		// Both conditions must hold: union login is enabled for this context and no account is
		// logged in. When the login guide starts, handleFirstLaunch skips the quick identify
		// screen for that launch.
		if (UnionLoginController.getInstance().isUnionLoginEnabled(PregnancyApp.getContext()) && !getAccountManager().isLoggedIn()) {
			GuideLoginActivity.start(PregnancyApp.getContext());
			return true;
		}
		return false;
	}

	public void updateFragmentVisibility(String old, String to) {
		// Both paths go through fragmentNameOf, so unknown tabs map to an empty name. The visible
		// event is always posted, even with an empty name; the gone event is posted only when the
		// old name is non-empty and differs. Example: /home to /mine posts visible MineFragment
		// and gone HomeFragmentContainer, while /home to /home posts only the visible event.
		String newShown = fragmentNameOf(to);
		String oldShown = fragmentNameOf(old);

		EventBus.getDefault().post(new FragmentVisibleEvent(newShown));
		if (StringUtils.isNotEmpty(oldShown) && !StringUtils.isEqual(newShown, oldShown)) {
			EventBus.getDefault().post(new FragmentGoneEvent(oldShown));
		}
	}

	@NonNull
	private String fragmentNameOf(String old) {
		// Any path not listed, including /tools, and any empty input return the empty string,
		// never null, as @NonNull promises.
		String fragment = "";
		if (!StringUtils.isEmpty(old)) {
			if ("/home".equals(old)) {
				fragment = "HomeFragmentContainer";
			} else if ("/circles".equals(old)) {
				fragment = "CommunityMainFragment";
			} else if ("/circlesmore".equals(old)) {
				fragment = TabCategoryFragment.class.getSimpleName();
			} else if ("/sale".equals(old)) {
				fragment = "TodaySaleFragment";
			} else if ("/timeline/homepage".equals(old)) {
				fragment = "TimeAxisFragment";
			} else if ("/mine".equals(old)) {
				fragment = "MineFragment";
			} else if ("/relative_mine".equals(old)) {
				fragment = "RelativeVerMineFragment";
			}

		}
		return fragment;
	}

	public boolean handleDeepLink(Uri data) {
		try {
			// A null URI returns false without touching launch tracking. The URL is handled first,
			// and launch type 2 and the URL are recorded only if handleUrl returns normally; an
			// exception jumps to the catch and returns false.
			if (data != null) {
				String uri = data.toString();
				QuavolixDilutions.getInstance().handleUrl(uri);

				GaConstant.setLaunchType(2);
				GaConstant.setLaunchUrl(uri);

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Decides whether the home (clickType 0) or community (clickType 1) insert ad may be shown.
	 */
	private void showInsertAd(final Activity activity, final boolean mEnable, int clickType) {
		// When the ad SDK says to skip, neither pending flag changes, so a later call can still
		// request the ads.
		if (CRController.getInstance().getInsertCRManager().isSkipInsertAD()) {
			return;
		}
		// Worked sequence on a fresh controller: a first call with clickType 0 enables and
		// requests the home ad and clears homeInsertPending, and later clickType 0 calls only
		// disable the home ad. A clickType 1 call clears homeInsertPending before the check, so it
		// always takes the else branch: it disables the home ad and requests the community ad
		// once, if mEnable is true. If clickType 1 comes first, the home ad is never requested.
		if (clickType != 0) {
			CRController.getInstance().getCRCacheManager().setCanShowHomeInsertAD(false);
			homeInsertPending = false;
		}

		if (homeInsertPending) {
			if (clickType == 0) {
				CRController.getInstance().getCRCacheManager().setCanShowHomeInsertAD(true);
				requestHomeInsertAd(activity);
			}
			homeInsertPending = false;
		} else {
			CRController.getInstance().getCRCacheManager().setCanShowHomeInsertAD(false);
			if (clickType == 1) {
				if (communityInsertPending && mEnable) {
					CRController.getInstance().getCRCacheManager().setCanShowCommunityInsertAD(true);
					requestCommunityInsertAd(activity);
					communityInsertPending = false;
				} else {
					CRController.getInstance().getCRCacheManager().setCanShowCommunityInsertAD(false);
				}
			}
		}
	}

	private void requestCommunityInsertAd(final Activity activity) {
		try {
			// The community request differs from the home request only in its tag and in
			// setIsEnableCommunityInsert. Both pass the current account kind as mode and 2100 to
			// withLocalKucunKey.
			CRRequestConfig crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()//
					.withCr_id(CR_ID.SCREEN_INSERT)
					.withTag(CR_ID.SCREEN_INSERT_COMMUNITY.value())//
					.withMode(getAccountKind())
					.withLocalKucunKey(2100).build());
			crRequestConfig.setIsEnableCommunityInsert();
			crRequestConfig.setOnInsertCRListener(new OnInsertCRListener() {

				@Override
				public void onClose(CRModel model) {
				}

				@Override
				public void onClick(CRModel model) {
					// A click is first reported with code "004000" and the ad's id and attributes.
					// Navigation then goes through CommunityOperateDispatcher unless
					// ViewUtil.interceptJump returns true, and an exception from navigation is
					// logged without leaving the listener.
					AppStatisticsController.getInstance().sendStatisticsToServer(activity.getApplicationContext(), model.type, "004000",
							0, model.id, model.attr_text, model.attr_id);
					try {
						if (!ViewUtil.interceptJump(activity, model)) {
							CommunityOperateDispatcher.getInstance().handleAdClick(activity.getApplicationContext(), model);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancle(CRModel model) {
				}
			});
			// null is passed as the second argument, so the outcome reaches this controller only
			// through the listener set above. An exception while building or sending the request
			// is logged and dropped.
			CRController.getInstance().requestQuavolixAD(crRequestConfig, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestHomeInsertAd(final Activity activity) {
		try {
			// Built the same way as the community request, but with the home tag and
			// setIsEnableHomeInsert.
			CRRequestConfig crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()//
					.withCr_id(CR_ID.SCREEN_INSERT)
					.withTag(CR_ID.SCREEN_INSERT_HOME.value())//
					.withMode(getAccountKind())
					.withLocalKucunKey(2100).build());
			crRequestConfig.setIsEnableHomeInsert();
			crRequestConfig.setOnInsertCRListener(new OnInsertCRListener() {

				@Override
				public void onClose(CRModel model) {
				}

				@Override
				public void onClick(CRModel model) {
					AppStatisticsController.getInstance().sendStatisticsToServer(activity.getApplicationContext(), model.type, "004000",
							0, model.id, model.attr_text, model.attr_id);
					try {
						if (!ViewUtil.interceptJump(activity, model)) {
							CommunityOperateDispatcher.getInstance().handleAdClick(activity.getApplicationContext(), model);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancle(CRModel model) {
				}
			});
			CRController.getInstance().requestQuavolixAD(crRequestConfig, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void handleSaleTabStats(String old) {
		// Sources 016 and 020 are popped on every call. old may be null and is compared ignoring
		// case, so a first call with no previous tab only pops those two.
		AppStatisticsController.getInstance().popModelBySourceId("016");
		AppStatisticsController.getInstance().popModelBySourceId("020");
		if (!StringUtils.isNull(old) && old.equalsIgnoreCase("/sale")) {
			AppStatisticsController.getInstance().popModelBySourceId("002");
			AppStatisticsController.getInstance().popModelBySourceId("014");
			AppStatisticsController.getInstance().popModelBySourceId("015");
			AppStatisticsController.getInstance().popModelBySourceId("001");

			AppStatisticsController.getInstance().addModel(new StatisticsModel("001"));
			AppStatisticsController.getInstance().setAction("002000", 0);
			AppStatisticsController.getInstance().addModel(new StatisticsModel("002"));
		}
	}

	public void updateStatisticsOnTabChange(String from, String to) {
		// Null paths and reselecting the same tab change nothing, so the statistics models are
		// adjusted once per real switch.
		if (StringUtils.isNull(from) || StringUtils.isNull(to) || StringUtils.isEqual(from, to)) {
			return;
		}
		if (to.equalsIgnoreCase("/sale")) {
			// && binds tighter than ||, so the circle-ad flag blocks the reset only when coming
			// from /circles, while the other three ad flags block it from any tab. Example: from
			// /home with only the circle-ad flag set, the reset and the send still happen.
			if (AppStatisticsController.getInstance().isFromYouMaAd() || AppStatisticsController.getInstance().isFromHomeAd()
					|| AppStatisticsController.getInstance().isFromLogoAd()
					|| from.equalsIgnoreCase("/circles") && AppStatisticsController.getInstance().isFromCircleAd()) {
				return;
			}

			EcoStatisticsManager.getInstance().resetModelsTo(true, "001");
			AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder()//
					.setJumpPageCode("002000")//
					.setIndex(0)//
					.setPathCode("62")//
					.build());
		} else if (to.equalsIgnoreCase("/circles")) {
			// Entering /circles pops the sale-related and other sources and then adds only 015.
			// Source 002 is popped only when the switch comes from /sale.
			if (from.equalsIgnoreCase("/sale")) {
				AppStatisticsController.getInstance().popModelBySourceId("002");
			}
			AppStatisticsController.getInstance().popModelBySourceId("016");
			AppStatisticsController.getInstance().popModelBySourceId("020");
			AppStatisticsController.getInstance().popModelBySourceId("014");
			AppStatisticsController.getInstance().popModelBySourceId("015");
			AppStatisticsController.getInstance().popModelBySourceId("001");

			AppStatisticsController.getInstance().addModel(new StatisticsModel("015"));
		} else {
			// Any other destination pops according to the origin: 002 after /sale, and 016 and 015
			// after /circles. 001 is popped only when arriving at /mine, and 020 is popped every
			// time.
			if (from.equalsIgnoreCase("/sale")) {
				AppStatisticsController.getInstance().popModelBySourceId("002");
			}
			if (from.equalsIgnoreCase("/circles")) {
				AppStatisticsController.getInstance().popModelBySourceId("016");
				AppStatisticsController.getInstance().popModelBySourceId("015");
			}
			if (to.equalsIgnoreCase("/mine")) {
				AppStatisticsController.getInstance().popModelBySourceId("001");
			}
			AppStatisticsController.getInstance().popModelBySourceId("020");
		}
	}

	public void postHomeFragmentEvent() {
		EventBus.getDefault().post(new HomeFragmentEvent(7));
	}

	public void handleEvaluation() {
		// Both guards run on the calling thread; only the check itself goes to a local task. It
		// receives the version name, the user id and the consecutive-open count kept by
		// updateDailyCounter.
		if (!mEvaluationManager.get().shouldCheckEvaluation()) {
			return;
		}
		if (!isAccountEnabled()) {
			return;
		}
		submitLocalTask("handle_evaluation", new Runnable() {
			public void run() {
				mEvaluationManager.get().checkEvaluation(ConfigManager.getInstance(PregnancyApp.getContext()).getValue("version-name"), accountManager.get().getUserId(), appConfigurationManager.get().getContinuousOpenTime());
			}
		});
	}

	public void postIdentityAnimEvent() {
		if (identityAnimEvent == null) {
			// Created once, then the identical instance is posted on every call, and
			// postTabToMineEvent does the same with its own event.
			identityAnimEvent = new IdentityAnimEvent();
		}
		EventBus.getDefault().post(identityAnimEvent);
	}

	public void postTabToMineEvent() {
		if (tabToMineEvent == null) {
			tabToMineEvent = new TabToMineEvent();
		}
		EventBus.getDefault().post(tabToMineEvent);
	}

	/**
	 * Counts consecutive days on which the app was opened.
	 */
	public void updateDailyCounter() {
		// A stored time of 0 means no earlier open: the first run stores now and leaves the
		// counter as it is. Later opens on the same day do nothing. On another day, a gap of
		// exactly one day adds one, any other gap resets the counter to 1, and the open date moves
		// to now. Example: counter 4 with a last open on Monday gives 5 on Tuesday and 1 on
		// Thursday.
		long time = appConfigurationManager.get().getLastOpenDate();
		if (time == 0) {
			long curTime = Calendar.getInstance().getTimeInMillis();
			appConfigurationManager.get().setLastOpenDate(curTime);
		} else {
			Calendar timeCal = (Calendar) Calendar.getInstance().clone();
			timeCal.setTime(new Date(time));
			Calendar today = Calendar.getInstance();
			if (!DateUtils.isSameDay(today, timeCal)) {
				long diffwDate = DateUtils.getDaysBetween(timeCal, Calendar.getInstance());
				if (diffwDate == 1) {
					int counter = appConfigurationManager.get().getContinuousOpenTime();
					counter++;
					appConfigurationManager.get().setContinuousOpenTime(counter);
				} else {
					appConfigurationManager.get().setContinuousOpenTime(1);
				}
				long curTime = Calendar.getInstance().getTimeInMillis();
				appConfigurationManager.get().setLastOpenDate(curTime);
			}
		}
	}


	public boolean handleEvaluationContent(EvaluationContentDO data, boolean needStart, String path) {
		if (data != null) {
			// Returns true only when this call started the prompt or submitted a request for
			// content. Given data starts the prompt only on /home or with no path, and only when
			// needStart is set; otherwise the data is saved for a later start and false is
			// returned.
			if (needStart && ("/home".equals(path) || StringUtils.isNull(path))) {
				mEvaluationManager.get().startEvaluation(PregnancyApp.getContext(), data);
				return true;
			} else {
				mEvaluationManager.get().saveEvaluationContent(data);
			}
		} else if (needStart && ("/home".equals(path) || StringUtils.isNull(path))) {
			// Without data, the cached content is started if there is any; otherwise a fetch is
			// submitted. True is returned in both cases, even though the fetch result arrives
			// later as an EvaluationEvent. A disabled account, or evaluation that cannot show,
			// returns false.
			if (isAccountEnabled() && mEvaluationManager.get().canShowEvaluation()) {
				EvaluationContentDO cache = mEvaluationManager.get().getEvaluationContent();
				if (cache != null) {
					mEvaluationManager.get().startEvaluation(PregnancyApp.getContext(), cache);
				} else {
					requestEvaluationContent();
				}
				return true;
			}
		}
		return false;
	}

	public void maybeStartEvaluation(Activity activity, String path) {
		// contains matches any path holding /home. The home insert ad is attempted only when the
		// rating prompt cannot be shown, and it goes through showInsertAd with clickType 0, so its
		// once-only rule still applies.
		if ((StringUtils.isNull(path) || path.contains("/home")) && !mEvaluationManager.get().canShowEvaluation()) {
			showInsertAd(activity, true, 0);
		}
	}

	public void onTabOpened(final Activity activity, String path) {
		// Every path except exactly /circles, including null, goes through showInsertAd with
		// clickType 1; /circles itself only disables the home ad.
		if (StringUtils.isNull(path) || !"/circles".equals(path)) {
			showInsertAd(activity, true, 1);
		} else {
			CRController.getInstance().getCRCacheManager().setCanShowHomeInsertAD(false);
		}
	}

	public void tryShowEvaluation(boolean isLifePhaseChanged) {
		// Content is requested only when the manager reports that evaluation has been enabled; the
		// result reaches listeners as an EvaluationEvent.
		if (mEvaluationManager.get().tryEnableEvaluation(isLifePhaseChanged)) {
			requestEvaluationContent();
		}
	}

	private void requestEvaluationContent() {
		submitNetworkTask("request_evaluation_content", new HttpRunnable() {
			@Override public void run() {
				HttpResult httpResult = mEvaluationManager.get().fetchEvaluationContent(getHttpHelper(), accountManager.get().getUserMode());
				EvaluationContentDO data = null;
				// A null result, a failed result and null content all end in an EvaluationEvent
				// with false and null, so listeners hear back from a failed fetch as well as from
				// a successful one.
				if (httpResult != null && httpResult.isSuccess()) {
					data = (EvaluationContentDO) httpResult.getResult();
				}

				if (data != null) {
					EventBus.getDefault().post(new EvaluationEvent(true, data));
				} else {
					EventBus.getDefault().post(new EvaluationEvent(false, null));
				}
			}
		});
	}


	private void updateApkDownloadState(final ApkCacheStateDO state) {
		// The record is written on a local task. A download start stores the URL with an empty
		// file path, and handleApkDownloadComplete later saves the URL with the real path through
		// saveDownloadState.
		submitLocalTask("update_apk_download_state", new Runnable() {
			@Override public void run() {
				versionManager.get().saveApkCacheState(state);
			}
		});
	}

	/**
	 * Keeps the downloaded apk only if it is larger than 1,000,000 bytes and its MD5 matches.
	 */
	private void handleApkDownloadComplete(final DownloadConfig config) {
		submitLocalTask("hanle_apk_download_complete", new Runnable() {

			public void run() {
				// Both the size check and the MD5 check must pass for the file to be kept, and the
				// early return skips the deletion. Example: a 900,000-byte file is deleted without
				// hashing, and a 5,000,000-byte file with a different MD5 is deleted and the cache
				// cleared.
				if (config.file.length() > 1000000) {
					String md5 = String.valueOf(appConfigurationManager.get().getNewVersionApkMd5());
					File file = config.file;
					if (md5.equalsIgnoreCase(MD5Utils.getFileMD5(file))) {
						versionManager.get().saveDownloadState(getApkUrl(), config.file.getAbsolutePath());
						return;
					}
				}
				deleteApkFile(config.file);
			}
		});
	}

	public void handleVersionUpdate(Activity activity, VersionUpdate update) {
		versionManager.get().handleUpdate(activity, update, true);
	}

	private String getApkUrl() {
		return appConfigurationManager.get().getNewVersionUrl();
	}

	private String getNightModeUrl() {
		return appConfigurationManager.get().getNightModeUrl();
	}

	private void deleteApkFile(File file) {
		// The cache record is cleared even when the file is already gone, so a later
		// cleanupApkCache finds no record for it.
		if (file.exists()) {
			file.delete();
		}
		versionManager.get().clearApkCache();
	}

	public void onDownloadStatusChanged(final DownloadStatus status, final DownloadConfig config) {
		// Downloads are told apart by URL, and the night-mode URL is checked first. A URL matching
		// neither is ignored, as are apk statuses other than start, complete and fail, which are
		// compared by value().
		if (config.url.equals(getNightModeUrl())) {
			EventBus.getDefault().post(new NightModeDownloadEvent(status, config));
		} else if (config.url.equals(getApkUrl())) {
			if (status.value() == DownloadStatus.DOWNLOAD_START.value()) {
				updateApkDownloadState(new ApkCacheStateDO(getApkUrl(), ""));
			} else if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
				handleApkDownloadComplete(config);
			} else if (status.value() == DownloadStatus.DOWNLOAD_FAIL.value()) {
				submitLocalTask("delete_apk_download_state", new Runnable() {
					public void run() {
						// On failure, the partial file is located from the configured directory
						// plus the file name taken from the URL, then deleted along with the cache
						// record.
						deleteApkFile(new File(config.dirPath, FileUtil.getFileName(config.url)));
					}
				});
			}
		}
	}

	public boolean showRemindIfNeeded(Activity activity, int source) {
		// For source 2 the remind helper's result is returned, with type 2 when a current baby
		// exists and type 3 when there is none but there are multiple babies. Source 1 shows the
		// remind only while the stored count is 0 or less, marks it shown on success, and returns
		// false, as every other source does.
		if (source == 2) {
			if (hasBabyBirth()) {
				return RemindOpenNotifyUtil.getInstance().tryShowRemind(activity, 2);
			} else if (hasBabyMulti()) {
				return RemindOpenNotifyUtil.getInstance().tryShowRemind(activity, 3);
			}
		} else if (source == 1) {
			if (getRemindTimes() <= 0) {
				if (RemindOpenNotifyUtil.getInstance().setAccountManager(accountManager.get()).tryShowRemind(activity, 1)) {
					markRemindShown();
				}
			}
		}
		return false;
	}

	public boolean hasBabyBirth() {
		// A current baby id greater than 0 counts as an existing baby, and showBabyGenderDialog
		// uses the same test.
		return babyMultiManager.get().getCurrentBaby().getId() > 0;
	}

	public boolean hasBabyMulti() {
		return babyMultiManager.get().hasMultipleBabies();
	}

	public boolean showBabyGenderDialog(Activity activity, String from) {
		// Guards run in order. Once the dialog has been shown, the method returns true without
		// showing it again. A non-empty from other than /home, ignoring case, gives false. Then
		// the user mode must be 3, the current baby id must be above 0, and the gender must be
		// neither 1 nor 2 before the dialog is built.
		if (genderDialogShown) return true;
		if (!StringUtil.isEmpty(from) && (from == null || !from.equalsIgnoreCase("/home"))) {
			return false;
		}

		int accountKind = accountManager.get().getUserMode();
		if (accountKind != 3) {
			return false;
		}

		BabyDO baby = babyMultiManager.get().getCurrentBaby();
		if (baby.getId() <= 0) {
			return false;
		}
		int gender = baby.getBabyGender();
		final boolean noGender = (gender != 1 && gender != 2);
		if (!noGender) {
			return false;
		}
		// One map is shared by all three listeners, and its single entry is overwritten before
		// each report, so each event carries only the latest choice.
		final HashMap<String, String> extra = new HashMap<String, String>();
		final BabyGenderDialog dialog = new BabyGenderDialog(activity, "");
		dialog.setBoyClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.setGender(true);
				// genderSelected is set before dismiss() so that the dismiss listener, which also
				// fires here, does not report a cancel. This button stores gender 1 and the other
				// button stores 2.
				genderSelected = true;
				dialog.dismiss();
				babyMultiManager.get().setBabyGender(1);
				babyMultiManager.get().updateBaby();
				extra.put("\u53c2\u6570", "\u5c0f\u738b\u5b50");
				AnalysisClickAgent.trackEventWithParams(PregnancyApp.getContext(), "xbtc-dj", extra);
				onBabyGenderSet();
			}
		});
		dialog.setGirlClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dialog.setGender(false);
				genderSelected = true;
				dialog.dismiss();
				babyMultiManager.get().setBabyGender(2);
				babyMultiManager.get().updateBaby();
				extra.put("\u53c2\u6570", "\u5c0f\u516c\u4e3b");
				AnalysisClickAgent.trackEventWithParams(PregnancyApp.getContext(), "xbtc-dj", extra);
				onBabyGenderSet();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				if (!genderSelected) {
					extra.put("\u53c2\u6570", "\u53d6\u6d88");
					AnalysisClickAgent.trackEventWithParams(PregnancyApp.getContext(), "xbtc-dj", extra);
				}
			}
		});
		AnalysisClickAgent.trackEvent(PregnancyApp.getContext(), "xbtc-bg");
		dialog.show();
		// Set after show(); from here on, this controller returns true without showing the dialog
		// again.
		genderDialogShown = true;
		return true;
	}

	private void onBabyGenderSet() {
		// A pick leads to a success toast, HomeContainerEvent 1 and a network task that uploads
		// role mode 3.
		ToastUtils.showToast(PregnancyApp.getContext(),
				PregnancyApp.getContext().getResources().getString(R.string.set_gender_successful));
		EventBus.getDefault().post(new HomeContainerEvent(1));
		submitNetworkTask("upload_baby_gender", new HttpRunnable() {
			@Override public void run() {
				userBizManager.get().uploadBabyRoleMode(3, getHttpHelper());
			}
		});
	}

	public void initRemind(Activity activity) {
		RemindOpenNotifyUtil.openNotificationSettings(activity);
	}

	private int getRemindTimes() {
		return appConfigurationManager.get().getHomeNotificationCheckTimes();
	}

	private void markRemindShown() {
		appConfigurationManager.get().setHomeNotificationCheckTimes(1);
	}

	public boolean showPrivacyPolicy(final Activity activity, final PrivatePolicyDialog.CallBack callBack) {
		// There are four outcomes. With the dialog disabled, the stored agreement is set to false.
		// With it enabled and already agreed, nothing happens. Otherwise the dialog's own return
		// value is passed back, and every other path returns false.
		if (appConfigurationManager.get().isShowPrivatePolicyDlg()) {
			boolean hasAgreed = SharedPreferencesUtil.getBoolean(PregnancyApp.getContext(), AGREE_POLICY_KEY, false);
			if (!hasAgreed) {
				return PrivatePolicyDialog.showPolicyDialog(activity, new PrivatePolicyDialog.CallBack() {
					@Override public void onAgree() {
						// Agreement is saved before the caller's callback runs, so code in onAgree
						// already sees shouldShowPrivacyPolicy return true.
						SharedPreferencesUtil.saveBoolean(PregnancyApp.getContext(), AGREE_POLICY_KEY, true);
						if (callBack != null) {
							callBack.onAgree();
						}
					}

					@Override public void onDisagree() {
						// Disagreeing finishes the host activity before the callback runs, and a
						// dismissal with no saved agreement finishes it too. Leaving the dialog
						// any way other than agreeing therefore closes the activity.
						SharedPreferencesUtil.saveBoolean(PregnancyApp.getContext(), AGREE_POLICY_KEY, false);
						activity.finish();
						if (callBack != null) {
							callBack.onDisagree();
						}
					}

					@Override public void onDismissed() {
						if (!SharedPreferencesUtil.getBoolean(PregnancyApp.getContext(), AGREE_POLICY_KEY, false)) {
							activity.finish();
						}
						if (callBack != null) {
							callBack.onDismissed();
						}
					}
				});
			}
		} else {
			SharedPreferencesUtil.saveBoolean(PregnancyApp.getContext(), AGREE_POLICY_KEY, false);
		}
		return false;
	}

	/**
	 * True when the policy dialog is switched off or the policy was already agreed to.
	 */
	public static boolean shouldShowPrivacyPolicy() {
		// A missing show_private_policy_dlg preference counts as enabled through its default of
		// true, and a missing agreement counts as not agreed.
		return !SharedPreferencesUtil.getBoolean(PregnancyApp.getContext(), "show_private_policy_dlg", true)
				|| SharedPreferencesUtil.getBoolean(PregnancyApp.getContext(), AGREE_POLICY_KEY, false);
	}

	/**
	 * Reports the current identity (relative, pregnancy, baby or other mode).
	 */
	public void reportLifeStageClick() {
		// Relative mode takes priority and returns at once; among other account kinds, only 1, 2
		// and 3 send an event.
		if (isAccountValid()) {
			AnalysisClickAgent.trackEvent(PregnancyApp.getContext(), "qysf");
			return;
		}
		switch (getAccountKind()) {
			case 1:
				AnalysisClickAgent.trackEvent(PregnancyApp.getContext(), "hysf");
				break;
			case 2:
				AnalysisClickAgent.trackEvent(PregnancyApp.getContext(), "bysf");
				break;
			case 3:
				AnalysisClickAgent.trackEvent(PregnancyApp.getContext(), "lmsf");
				break;
		}
	}

	public void updateHomeStatistics(boolean isDisplay) {
		if (isDisplay) {
			PregnancyHomeStatisticsController.getInstance().showHomeTab();
		} else {
			PregnancyHomeStatisticsController.getInstance().hideHomeTab();
		}
	}

	/**
	 * Whether the bubble of the given tab should be shown now.
	 *
	 * @param tabStr tab path
	 * @return true if the bubble is visible
	 */
	public boolean isTabBubbleVisible(String tabStr) {
		boolean isVisible = false;
		final int userType = accountManager.get().getUserMode();
		// The stored last time is in seconds: it is multiplied by 1000 to build the Date, and
		// recordTabBubbleTime stores BabyTimeUtil.getCurrentTime under the same key. A missing
		// entry reads as 0 and is written back as 0.
		long mLastTime = getLastTabBubbleTime(getAccountId(), tabStr, userType);
		if (mLastTime == 0) {
			saveLastTabBubbleTime(getAccountId(), tabStr, userType, mLastTime);
		}
		TabBubbleDO bubbleDO = getTabBubble(tabStr);
		if (bubbleDO != null) {
			int mInternal = bubbleDO.getInterval();
			long nextTime = BabyTimeUtil.getTimeAfterInterval(new Date(mLastTime * 1000), mInternal);
			long currentTime = BabyTimeUtil.getCurrentTime();

			// && binds tighter than ||, so an end_at of 0 shows the bubble whatever the times.
			// Otherwise the current time must be at or after the next allowed time and between
			// start_at and end_at. Example: with start_at 100, end_at 500 and next time 300, a
			// current time of 400 shows the bubble, while 250 or 600 do not. No stored bubble for
			// the tab means false.
			isVisible = bubbleDO.end_at == 0 || currentTime >= nextTime
					&& currentTime <= bubbleDO.end_at && currentTime >= bubbleDO.start_at;
		}
		return isVisible;
	}

	/**
	 * Stores the current time as the last bubble time of the given tab.
	 *
	 * @param tabStr tab path
	 */
	public void recordTabBubbleTime(String tabStr) {
		// Writing the current time restarts the interval that isTabBubbleVisible measures from.
		// The key includes account id, tab and user mode, so each mode keeps its own time.
		saveLastTabBubbleTime(getAccountId(), tabStr, accountManager.get().getUserMode(), BabyTimeUtil.getCurrentTime());
	}

	public TabBubbleDO getTabBubble(String tabStr) {
		// The bubble is looked up by account, by the tab's numeric bubble type and by user mode; a
		// tab with no mapping queries type -1.
		return babyManager.get().getTabBubble(getAccountId(), getTabBubbleType(tabStr), accountManager.get().getUserMode());
	}

	private void saveLastTabBubbleTime(long id, String pager, int type, long mLastTime) {
		FileStoreProxy.setLong(lastTabBubbleKey + id + pager + type, mLastTime);
	}

	private long getLastTabBubbleTime(long id, String pager, int type) {
		return FileStoreProxy.getLong(lastTabBubbleKey + id + pager + type, 0);
	}

	/**
	 * Maps a tab path to its bubble type, -1 for unknown tabs.
	 */
	private int getTabBubbleType(String tabStr) {
		int bubbleType = -1;
		// tabStr must not be null, because a switch on a null String throws NullPointerException.
		// Both mine paths share type 5.
		switch (tabStr) {
			case "/home":
				bubbleType = 1;
				break;
			case "/timeline/homepage":
				bubbleType = 2;
				break;
			case "/circles":
				bubbleType = 3;
				break;
			case "/sale":
				bubbleType = 4;
				break;
			case "/mine":
			case "/relative_mine":
				bubbleType = 5;
				break;
			default:
				break;
		}
		return bubbleType;
	}

	public void shareSinaIfNeeded(Activity activity) {
		// All of these must hold: getIsLogin returns 0, the user has a SINA user name or the last
		// login type is "sina", and the register-share switch is on.
		if (accountManager.get().getUserInfo().getIsLogin() == 0
				&& (!StringUtils.isNull(accountManager.get().getUserInfo().getSinaUserName())
				|| StringUtils.isEqual("sina",
				AccountHelper.getInstance(PregnancyApp.getContext()).getLoginType()))) {

			if (appConfigurationManager.get().isRegisterToShareSina()) {
				Pregnancy2ToolStub stub = ProtocolInterpreter.getDefault().create(Pregnancy2ToolStub.class);
				BaseShareInfo shareInfo = stub.getRegisterToShareSinaContent();
				SocialService.getInstance().directShare(activity, ShareType.SINA, shareInfo);
			}
		}
	}

	public void checkEvaluationOnResume() {
		// The condition passes for any account kind other than 3, for an even account id, or for
		// more than 10 baby invites. Example: kind 3, id 7 and 4 invites fail all three tests and
		// nothing happens, while kind 3 with id 8 passes.
		if (getAccountKind() != 3 || getAccountId() % 2 == 0 || babyMultiManager.get().getBabyInviteInfo().getBabyInviteCount() > 10) {
			if (appConfigurationManager.get().isInviteReviewModal()) {
				String lastVersion = mEvaluationManager.get().getUserEvaluationVersionName();
				String curVersion = ConfigManager.getInstance(PregnancyApp.getContext()).getValue("version-name");
				// The prompt is due when no version was recorded or the recorded one differs from
				// the running version. It is shown now only if the app is in the foreground;
				// otherwise evaluationPending waits for checkPendingEvaluation.
				if (lastVersion == null || !lastVersion.equals(curVersion)) {
					evaluationPending = true;
					if (isAppInForeground(PregnancyApp.getContext())) {
						showPendingEvaluation();
					}
				}
			}
		}
	}


	public void checkPendingEvaluation() {
		if (evaluationPending) {
			showPendingEvaluation();
		}
	}

	private void showPendingEvaluation() {
		// The flag is cleared before any other work, so a second call does not start a second
		// prompt even if the fetch below fails. The version name is recorded only once a prompt
		// actually starts, so after a failed fetch checkEvaluationOnResume can mark the prompt due
		// again.
		evaluationPending = false;
		final String curVersion = ConfigManager.getInstance(PregnancyApp.getContext()).getValue("version-name");
		EvaluationContentDO evaluationContentDO = mEvaluationManager.get().getEvaluationContent();
		if (evaluationContentDO != null) {
			mEvaluationManager.get().startEvaluation(PregnancyApp.getContext(), evaluationContentDO);
			mEvaluationManager.get().setUserEvaluationVersionName(curVersion);
		} else {
			submitNetworkTask("request_evaluation_content", new HttpRunnable() {
				@Override public void run() {
					HttpResult httpResult = mEvaluationManager.get().fetchEvaluationContent(getHttpHelper(), accountManager.get().getUserMode());
					EvaluationContentDO evaluationContentDO = null;
					if (httpResult != null && httpResult.isSuccess()) {
						evaluationContentDO = (EvaluationContentDO) httpResult.getResult();
					}
					if (evaluationContentDO != null) {
						mEvaluationManager.get().startEvaluation(PregnancyApp.getContext(), evaluationContentDO);
						mEvaluationManager.get().setUserEvaluationVersionName(curVersion);
					}
				}
			});
		}
	}

	private boolean isAppInForeground(Context context) {
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the topmost task is examined; the app counts as in the foreground when that
			// task's top activity belongs to this package.
			List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
			String currentPackageName = runningTasks.get(0).topActivity.getPackageName();
			if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public void reportPushAndIdentity() {
		TreeMap<String, String> map = new TreeMap<>();
		// The notification state is reported as "1" or "0". The home event and a super property
		// holding the identity name for the current account kind follow it.
		map.put("\u53c2\u6570", NotificationsUtil.isNotificationEnabled(PregnancyApp.getContext()) ? "1" : "0");
		AnalysisClickAgent.trackEventWithParams(PregnancyApp.getContext(), "push_enable", map);

		AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "home");
		UMADplus.registerSuperProperty(PregnancyApp.getContext(), "\u8eab\u4efd", getAccountManager().getIdentityName(PregnancyApp.getContext(), getAccountKind()));
	}

	public void saveVersionName(String curVersion) {
		appConfigurationManager.get().setVersionName(curVersion);
	}

	public void requestLocation() {
		// Any running request is stopped before starting, and the listener stops location after
		// its first callback, so each call delivers at most one fix. A null or empty city skips
		// both the city lookup and the coordinates.
		GaoDeLocationManager.getInstance().stopLocation();

		final Context context = PregnancyApp.getContext();
		GaoDeLocationManager.getInstance().startLocation(context, new GaoDeLocationManager.OnLocationListener() {
			@Override public void onLocation(double latitude, double longitude, String province, String addr, String city) {
				if (!StringUtils.isNull(city)) {
					handleCityModels(context, city);
					CRController.getInstance().location(new String[]{String.valueOf(latitude), String.valueOf(longitude)});

				}

				GaoDeLocationManager.getInstance().stopLocation();
			}
		});
	}

	/**
	 * Finds the located city in the city list and passes its id to the ad SDK.
	 */
	private void handleCityModels(final Context context, final String cityName) {
		submitLocalTask("handleCityModels" + cityName, new HttpRunnable() {
			@Override public void run() {
				List<MyCityModel> models = MyCityController.getInstance(context).getCityList();
				// Matching first narrows the list by first character, then takes the first
				// candidate, in list order, whose name is contained in the located name. Example:
				// with entries "AB" then "ABC", a located name "ABC City" matches "AB". Nothing is
				// set when no entry matches or the list is empty.
				String sub2 = cityName.substring(0, 1);
				List<MyCityModel> list = new ArrayList<>();
				if (models.size() > 0) {
					for (MyCityModel myCityModel : models) {
						if (sub2.equals(myCityModel.city_zh_name.substring(0, 1))) {
							list.add(myCityModel);
						}
					}
					for (MyCityModel filter : list) {
						if (cityName.contains(filter.city_zh_name)) {
							String name = filter.city_zh_name;
							String id = filter.city_id;
							CRController.getInstance().setCityID(id);
							return;
						}
					}
				}
			}
		});
	}

	/**
	 * 回到主界面时重新应用开发者面板里保存的抓包开关（仅调试包有这个隐藏入口）
	 */
	public void checkHiddenEntrance() {
		if (Contants.isDebug) {
			DeveloperController.applyQaTestState(PregnancyApp.getContext());
		}
	}

	/**
	 * 签到状态变化时更新“我的”tab上的提示红点：签到后显示，点过首页提示后清除
	 */
	public void updateSignTip(boolean show) {
		EventBus.getDefault().post(new MsgCountEvent(isAccountValid() ? "/relative_mine" : "/mine", show ? 1L : 0L));
	}

	/**
	 * 时光轴同步删除了记录后，重新拉取宝宝信息
	 */
	public void syncTimeLine() {
		getBabyTimeStub().requestUpdateBabyInfo();
	}

	public static void handleRedAboutPrivacy(final CommomCallBack callback) {
		TaskManager.getInstance().submit("handleRedAboutPrivacy", new Runnable() {
			@Override
			public void run() {
				// The callback, if one is given, is invoked from inside the submitted task with
				// the result of needsPrivacyUpdate.
				boolean result = PrivacyDotController.getInstance().needsPrivacyUpdate();
				if (callback != null) {
					callback.onResult(result);
				}
			}
		});
	}

}
