/*
 * Switches the app between a day skin and a downloaded night skin, and keeps the status bar,
 * SkinManager, web-view theme and the per-account night flag in step. switchNightMode,
 * applyStartupSkin and applySkinOnResume pick the mode from the caller's choice or from the stored
 * per-account flag. Night is used only when the stored skin file passes its checks; otherwise skin
 * metadata is fetched, a download starts, and on mobile data the user is asked first.
 * onDownloadFinish verifies the downloaded file and then runs the night path again on the main
 * thread. The switching flag blocks repeated requests until one of these paths clears it.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.velmefen.seeyou.account.unionlogin.UnionLoginActivity;
import com.velmefen.seeyou.ui.activity.community.search.SearchActivity;
import com.velmefen.seeyou.ui.activity.community.search.search_forums.CircleSearchForMoreCircleActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicCommentDetailActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.CRActivity;
import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.news.ui.NewsFullScreenActivity;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.app.common.skin.SkinUtil;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.requester.annotation.API;
import com.oblatia.framework.requester.annotation.APIv2;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.ui.base.AlertDialogActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.globalsearch.activity.SearchResultMoreActivity;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.NightModeShiftModel;
import com.oblatia.pregnancy.event.NightModeDownloadEvent;
import com.oblatia.pregnancy.home.ui.LocalTipsDialogActivity;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.ui.main.EvaluationActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.welcome.NewUserGuideActivity;
import com.oblatia.pregnancy.ui.welcome.OldUsrNewFeatureGuideActivity;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.MD5Utils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class NightModeShiftController extends PregnancyController {
	/**
	 * Values stored by setNightModeUser and compared with getNightModeUser: 1 is night, 0 is day.
	 */
	private final int modeOn = 1;
	private final int modeOff = 0;
	@Inject
	AppConfigurationManager appConfigurationManager;

	/**
	 * Guard checked by switchNightMode. enableNightMode, disableNightMode, applyStartupSkin, a
	 * cancelled mobile-data dialog, a failed metadata request and onDownloadFinish clear it. While
	 * a download is running it stays true.
	 */
	private boolean switching = false;

	/**
	 * The injector calls this constructor and sets appConfigurationManager afterwards, so the
	 * constructor must not use that field.
	 */
	@Inject
	public NightModeShiftController() {

	}

	// ============== 资源下载回调处理 ==============

	public void onDownloadFinish(final Activity activity, final NightModeDownloadEvent downloadEvent) {
		// switching is cleared first, so a failed file check also lets switchNightMode run again.
		submitLocalTask("downloadFinish", new Runnable() {
			public void run() {
				switching = false;
				// verifySkinFile deletes an existing file that is too short or has the wrong MD5,
				// so a failed download leaves no partial skin behind.
				if (verifySkinFile(downloadEvent.config.file)) {
					// With this flag false, shouldSkipNightMode returns false whenever a version
					// is stored, so applyNightModeWithDim can enable night instead of starting
					// another download.
					appConfigurationManager.setNightModeApkYon(false);
					SkinUtil.getInstance().copySkinFile(PregnancyApp.getContext(), downloadEvent.config.file,
							appConfigurationManager.getNightModeApkName());
					// applyNightModeWithDim changes the activity's window, so it is posted to the
					// main looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							applyNightModeWithDim(activity);
						}
					});
				} else {
					// The failure is posted again as a DOWNLOAD_FAIL event carrying the same
					// config, so subscribers learn that the file was rejected.
					NightModeDownloadEvent event = new NightModeDownloadEvent(DownloadStatus.DOWNLOAD_FAIL,
							downloadEvent.config);
					EventBus.getDefault().post(event);
				}
			}
		});
	}

	// ============== 皮包下载 ========================

	private void showMobileDownloadDialog(final Activity activity) {
		// The user is asked only when a connection exists and it is not Wi-Fi. On Wi-Fi, or with
		// no connection, the fetch starts at once.
		if (NetWorkStatusUtils.isConnected(PregnancyApp.getContext())
				&& !NetWorkStatusUtils.isWifi(PregnancyApp.getContext())) {
			final XiuAlertDialog dialog = new XiuAlertDialog(activity, activity.getString(R.string.prompt),
					activity.getString(R.string.night_download_4g));
			dialog.setCanceledOnTouchOutside(false);
			dialog.setButtonCancleText(activity.getString(R.string.cancel))
					.setButtonOkText(activity.getString(R.string.download))
					.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

						@Override
						public void onOk() {
							fetchNightModeConfig();
							dialog.dismiss();
						}

						@Override
						public void onCancle() {
							// Cancelling must clear switching, otherwise every later
							// switchNightMode call would return at once.
							switching = false;
							dialog.dismiss();
						}
					});
			dialog.show();
		} else {
			fetchNightModeConfig();
		}
	}

	// ========= 皮肤加载 ==========

	public void applyStartupSkin() {
		// At startup only the status-bar config is set here, not the skin. The night config is
		// built directly, while the day config is handed to ThreadUtil.addTask, whose onFinish
		// does nothing.
		switching = false;
		// If night is stored but the skin is skipped or invalid, neither branch runs and no
		// status-bar config is set.
		if (appConfigurationManager.getNightModeUser(getAccountId()) == modeOn) {
			if (!shouldSkipNightMode() && isSkinFileValid()) {
				configureNightStatusBar(PregnancyApp.getContext());
			}
		}
		else {
			ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {
				public Object onExcute() {
					configureDayStatusBar(PregnancyApp.getContext());
					return null;
				}

				public void onFinish(Object o) {

				}
			});
		}
	}

	/**
	 * Unlike applyStartupSkin, this applies the full skin. If night is stored but the skin file is
	 * unusable, the current skin is left as it is instead of falling back to day.
	 */
	public void applySkinOnResume() {
		if (appConfigurationManager.getNightModeUser(getAccountId()) == modeOn) {
			if (!shouldSkipNightMode() && isSkinFileValid()) {
				enableNightMode();
			}
		} else {
			disableNightMode();
		}

	}

	// ============= 切换日 / 夜场景 =============

	public void switchNightMode(Activity activity, boolean isNight) {
		if (!isAccountEnabled()) { // 未登录不处理夜间模式
			LoginActivity.enterActivity(activity);
			return;
		}
		if (switching) { // 正在处理中，禁止重复操作
			return;
		}
		// Set before branching. The night branch may leave it set while a download runs.
		switching = true;
		if (isNight) {
			applyNightModeWithDim(activity);
		} else {
			disableNightMode();
		}
	}


	/**
	 * Night takes effect only with a usable skin file. Otherwise the download flow starts, and
	 * once onDownloadFinish verifies the file this method runs again.
	 */
	private void applyNightModeWithDim(Activity activity) {
		if (!shouldSkipNightMode() && isSkinFileValid()) {
			enableNightMode();
			setWindowAlpha(activity, 0.5f);
		} else {
			showMobileDownloadDialog(activity);
		}
	}

	/**
	 * alpha 0.5 makes the whole activity window half transparent, and FLAG_DIM_BEHIND dims what
	 * lies behind it. Nothing in this class resets either value.
	 */
	public void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Lets callers set or clear the guard that switchNightMode checks.
	 */
	public void setSwitching(boolean switching) {
		this.switching = switching;
	}

	/**
	 * Night is skipped when the stored version is -1. Otherwise the stored ApkYon flag decides,
	 * and fetchNightModeConfig and onDownloadFinish set that flag to false.
	 */
	private boolean shouldSkipNightMode() {
		return appConfigurationManager.getNightModeApkVersion() == -1 ? true : appConfigurationManager.isNightModeApkYon();
	}

	/**
	 * The skin is set and marked changed before applySkin, so that call loads the new file. Night
	 * is stored both app-wide through setNightMode and per account through setNightModeUser, which
	 * the startup and resume paths read. Both events are posted only after the skin is applied.
	 */
	private void enableNightMode() {
		switching = false;
		configureNightStatusBar(PregnancyApp.getContext());
		String skinName = appConfigurationManager.getNightModeApkName();
		String pkgName = appConfigurationManager.getNightModeApkPackageName();
		String skinPath = SkinUtil.getInstance().getSkinFilePath(PregnancyApp.getContext(), skinName);
		SkinManager.getInstance().setSkin(skinPath, pkgName);
		SkinManager.getInstance().setSkinChanged(true);
		appConfigurationManager.setNightMode(PregnancyApp.getContext(), true);
		WebViewController.getInstance().getWebViewConfig().setThemeId(21);
		appConfigurationManager.setNightModeUser(getAccountId(), modeOn);
		SkinManager.getInstance().applySkin(PregnancyApp.getContext());
		EventBus.getDefault().post(new NightModeChangeEvent());
		EventBus.getDefault().post(new SkinUpdateEvent(null));
	}

	/**
	 * Mirrors enableNightMode with day values: the skin path is empty, the package is the app's
	 * own, the theme id is 0 and modeOff is stored for the account.
	 */
	private void disableNightMode() {
		switching = false;
		configureDayStatusBar(PregnancyApp.getContext());
		SkinManager.getInstance().setSkin("", PackageUtil.getPackageInfo(PregnancyApp.getContext()).packageName);
		SkinManager.getInstance().setSkinChanged(true);
		appConfigurationManager.setNightMode(PregnancyApp.getContext(), false);
		WebViewController.getInstance().getWebViewConfig().setThemeId(0);
		appConfigurationManager.setNightModeUser(getAccountId(), modeOff);
		SkinManager.getInstance().applySkin(PregnancyApp.getContext());
		EventBus.getDefault().post(new NightModeChangeEvent());
		EventBus.getDefault().post(new SkinUpdateEvent(null));
	}

	/**
	 * The night config has a white list, one per-activity color taken from another module's
	 * resources, and a content color. It has no default color, no dark-mode map and no merge of
	 * other modules' configs. Any exception, such as a missing resource, is printed and setConfig
	 * is not called, so the previous config stays.
	 */
	private void configureNightStatusBar(Context context) {
		try {
			List<String> whiteAbleActivities = new ArrayList<>();
			whiteAbleActivities.add(OldUsrNewFeatureGuideActivity.class.getName());
			whiteAbleActivities.add(CRActivity.class.getName());
			whiteAbleActivities.add(JCFullScreenActivity.class.getName());
			whiteAbleActivities.add(NewsFullScreenActivity.class.getName());
			whiteAbleActivities.add(PreviewImageActivity.class.getName());
			whiteAbleActivities.add(EvaluationActivity.class.getName());
			whiteAbleActivities.add(AlertDialogActivity.class.getName());
			whiteAbleActivities.add(MainActivity.class.getName());

			Map<String, Integer> setColor = new TreeMap<String, Integer>();
			setColor.put(TranscultInsertCRActivity.class.getName(),
					context.getResources().getColor(com.cmic.sso.R.color.red_b));

			int contentColor = context.getResources().getColor(R.color.light_web_mengban);
			StatusbarConfig config = StatusbarConfig.newBuilder().setEnabled(true).setColorMap(setColor)
					.setContentColor(contentColor)
					.setWhiteList(whiteAbleActivities)
					.build();

			StatusBarController.getInstance().setConfig(config);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the day config. Per-activity colors come from SkinManager, while the content color
	 * comes from the plain resources. Any exception is printed and skips setConfig.
	 */
	private void configureDayStatusBar(Context context) {
		try {
			List<String> whiteAbleActivities = new ArrayList<String>();
			whiteAbleActivities.add(WelcomeActivity.class.getName());
			whiteAbleActivities.add(CRActivity.class.getName());
			whiteAbleActivities.add(UnionLoginActivity.class.getName());
			whiteAbleActivities.add(JCFullScreenActivity.class.getName());
			whiteAbleActivities.add(NewsFullScreenActivity.class.getName());
			whiteAbleActivities.add(PreviewImageActivity.class.getName());
			whiteAbleActivities.add(EvaluationActivity.class.getName());
			whiteAbleActivities.add(LocalTipsDialogActivity.class.getName());
            whiteAbleActivities.add(com.quavolix.crsdk.video.JCFullScreenActivity.class.getName());
			whiteAbleActivities.add(AlertDialogActivity.class.getName());


			Map<String, Integer> setColor = new TreeMap<String, Integer>();
			setColor.put(TranscultInsertCRActivity.class.getName(), SkinManager.getInstance().getColor(R.color.white_an));
			setColor.put(GuideLoginActivity.class.getName(), SkinManager.getInstance().getColor(R.color.cust_status_color_2));
			setColor.put(NewUserGuideActivity.class.getName(), SkinManager.getInstance().getColor(R.color.cust_status_color_new_guide));
			setColor.put(OldUsrNewFeatureGuideActivity.class.getName(), SkinManager.getInstance().getColor(R.color.cust_status_color_new_guide));

			Map<String, Boolean> setDarkMode = new HashMap<String, Boolean>();
			// The search and topic screens depend on the API level. On API 21 TopicDetailActivity
			// maps to black_status_bar with no dark-mode entry. On API 23 it maps to white_a with
			// dark mode true, and two more screens get the same pair. Below KITKAT none of these
			// screens gets an entry.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					setColor.put(TopicDetailActivity.class.getName(), SkinManager.getInstance().getColor(R.color.black_status_bar));
					setColor.put(TopicCommentDetailActivity.class.getName(), SkinManager.getInstance().getColor(R.color.black_status_bar));
					int color = SkinManager.getInstance().getColor(R.color.black_status_bar);
					setColor.put(SearchActivity.class.getName(), color);
				} else {
					setColor.put(TopicDetailActivity.class.getName(), SkinManager.getInstance().getColor(R.color.white_a));
					setDarkMode.put(TopicDetailActivity.class.getName(), true);
					setColor.put(TopicCommentDetailActivity.class.getName(), SkinManager.getInstance().getColor(R.color.white_a));
					setDarkMode.put(TopicCommentDetailActivity.class.getName(), true);

					setColor.put(CircleSearchForMoreCircleActivity.class.getName(), SkinManager.getInstance().getColor(R.color.white_a));
					setDarkMode.put(CircleSearchForMoreCircleActivity.class.getName(), true);

					String name = SearchActivity.class.getName();
					int color = SkinManager.getInstance().getColor(R.color.white_a);
					setColor.put(name, color);
					setDarkMode.put(name, true);

					setColor.put(SearchResultMoreActivity.class.getName(), color);
					setDarkMode.put(SearchResultMoreActivity.class.getName(), true);

				}
			}
			int contentColor = context.getResources().getColor(R.color.white_an);
			// Passed as the config's default color, next to the per-activity map.
			int bulkColor = SkinManager.getInstance().getColor(R.color.black_status_bar);
			StatusbarConfig config = StatusbarConfig.newBuilder().setEnabled(true).setColorMap(setColor)
					.setContentColor(contentColor)
					.setDefaultColor(bulkColor)
					.setWhiteList(whiteAbleActivities)
					.setDarkModeMap(setDarkMode)
					.build();

			//合并其他module的statusconfig
			mergeStatusbarConfig(config,getToolStub().getNightModuleConfigOfTool());
			// Merges run after build and before setConfig. The home and baby configs are merged
			// after the tool config, so their color and dark-mode values win for any activity name
			// they share with it.
			mergeStatusbarConfig(config,getHomeStub().getNightModuleConfigOfHome());
			mergeStatusbarConfig(config,getBabyTimeStub().getNightModuleConfigOfBaby());
			StatusBarController.getInstance().setConfig(config);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends other's white-list entries, which may add duplicates. For any activity that other
	 * also names, its color and dark-mode entries overwrite current's. Null or empty parts of
	 * other, or a null other, change nothing. current is changed through the collections its
	 * getters return.
	 */
	private void mergeStatusbarConfig(StatusbarConfig current,StatusbarConfig other) {
		if(other != null) {
			List<String> whiteAbleActivities = other.getWhiteList();
			if(whiteAbleActivities != null && !whiteAbleActivities.isEmpty()) {
				//需要加入到白色白名单
				current.getWhiteList().addAll(whiteAbleActivities);
			}
			Map<String, Integer> setColor = other.getColorMap();
			if(setColor != null && !setColor.isEmpty()) {
				//需要加入到状态栏底色中
				current.getColorMap().putAll(setColor);
			}
			Map<String,Boolean> setDarkMode = other.getDarkModeMap();
			if(setDarkMode != null && !setDarkMode.isEmpty()) {
				//需要加入到黑色状态栏模式配置中
				current.getDarkModeMap().putAll(setDarkMode);
			}
		}
	}
	

	// =============== 夜间模式配置及下载/网络请求 ===============


	private boolean isSkinFileValid() { // 1. 皮肤文件存在,  2. SIZE合格
		// A missing file has length 0, so with a positive stored size it is rejected. With a
		// stored size of 0 it passes the length check but exists() returns false. No MD5 check is
		// made here, unlike verifySkinFile.
		String skinPath = SkinUtil.getInstance().getSkinFilePath(PregnancyApp.getContext(), appConfigurationManager.getNightModeApkName());
		File zyFile = new File(skinPath);
		if (zyFile.length() < appConfigurationManager.getNightModeApkSize()) {
			zyFile.delete();
			return false;
		}
		return zyFile.exists();
	}

	/**
	 * Used on a freshly downloaded file. It must exist, be at least the stored size and match the
	 * stored MD5 ignoring case. An existing file that fails either check is deleted.
	 */
	private boolean verifySkinFile(File zyFile) {
		if (zyFile.exists()) {
			if (zyFile.length() >= appConfigurationManager.getNightModeApkSize()) {
				if (MD5Utils.getFileMD5(zyFile).equalsIgnoreCase(appConfigurationManager.getNightModeApkMd5())) {
					return true;
				}
			}
			zyFile.delete();
		}
		return false;
	}

	/**
	 * Downloads from the stored URL into the skin directory, which is created if missing. The
	 * config requests broadcast progress, no notification progress, forced re-download and no
	 * install. The result comes back later as a NightModeDownloadEvent for onDownloadFinish.
	 */
	private void startSkinDownload() {
		String url = appConfigurationManager.getNightModeUrl();
		DownloadConfig config = new DownloadConfig();
		config.url = url;
		config.dirPath = SkinUtil.getInstance().getSkinDirPath(PregnancyApp.getContext());
		File dir = new File(config.dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		config.isBrocastProgress = true;
		config.isShowNotificationProgress = false;
		config.notify_icon_res = R.drawable.icon;
		config.isForceReDownload = true;
		config.installApkAfterDownload = false;
		DownloadManager.getInstance().startDownload(PregnancyApp.getContext(), config);
	}

	/**
	 * When a URL is already stored, the download starts without refreshing the metadata. Otherwise
	 * the metadata is requested, and URL, version, MD5, package name, size and a name built from
	 * skin id, "_" and version are stored before the download starts.
	 */
	private void fetchNightModeConfig() {
		submitNetworkTask("getNightModeShift", new HttpRunnable() {
			public void run() {
				boolean loadFail = false;
				if (!StringUtils.isEmpty(appConfigurationManager.getNightModeUrl())) {
					startSkinDownload();
				} else {
					HttpResult resultData = callRequester(NightModeShiftServices.class).fetchNightModeShift().execute(NightModeShiftModel.class);
					if (resultData != null && resultData.isSuccess()
							&& resultData.getResult() != null) {
						// The result wraps the model in a LingganDataWrapper's data field. A null
						// model counts as a failure.
						NightModeShiftModel model = (NightModeShiftModel) ((LingganDataWrapper) resultData.getResult()).data;
						if (model != null) {
							appConfigurationManager.setNightModeUrl(model.getDownload_url());
							appConfigurationManager.setNightModeApkVersion(model.getSkin_version());
							appConfigurationManager.setNightModeApkYon(false);
							appConfigurationManager.setNightModeApkMd5(model.getMd5_file());
							appConfigurationManager.setNightModeApkPackageName(model.package_name);
							appConfigurationManager.setNightModeApkSize(model.skin_size);
							appConfigurationManager.setNightModeApkName(StringUtils.buildString(model.getSkin_id(), "_", model.getSkin_version()));
							startSkinDownload();
						} else {
							loadFail = true;
						}
					} else {
						loadFail = true;
					}
					// The toast tells no network apart from a failed request, and switching is
					// cleared so the user can retry. On success switching stays set until
					// onDownloadFinish.
					if (loadFail) {
						if (NetWorkStatusUtils.isNetworkAvailable(PregnancyApp.getContext())) {
							ToastUtils.showToastSafely(PregnancyApp.getContext(), R.string.night_download_fail);
						} else {
							ToastUtils.showToastSafely(PregnancyApp.getContext(), R.string.lucky_bag_no_net);
						}
						switching = false;
					}
				}
			}
		});
	}

	/**
	 * fetchNightModeConfig gets this interface through callRequester and runs the call with
	 * NightModeShiftModel as the data type.
	 */
	public interface NightModeShiftServices {

		@API("GET_NIGHT_MODE_SHIFT")
		@APIv2
		HttpCall<HttpResult> fetchNightModeShift();
	}
}
