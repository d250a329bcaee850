/*
 * Runs the launch screen. It injects its controllers, runs a fixed start-up sequence in
 * initControllers, and then decides whether to forward a browser link, replay a notification
 * intent, show a splash ad or go straight to the next page. If MainActivity reports the app
 * already started, onCreate only forwards any browser link and finishes, so no injection, setup or
 * event registration happens on that path. Navigation ends in navigateToNextPage, which picks the
 * new-user guide, the main screen, the guide login page or QuickIdentifyActivity from the guide
 * flag and the account state. The adClicked flag, set by the ad listener, sends the user to the
 * main screen when the activity resumes after an ad click.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.EventsUtils;
import com.oblatia.app.common.networktool.NetworkToolController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.http.EcoTeaConfigHelper;
import com.oblatia.ecobase.utils.BrowerJumpAlertHelper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.event.WebViewStatisticsEvent;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.WelcomeController;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.event.HandlerBrowserJumpEvent;
import com.oblatia.pregnancy.home.controller.HomeTabListController;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.controller.AntenatalCareController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.utils.JumperUtil;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * 1.注册快速登陆 2.展示开屏广告 3.进入主界面
 * 
 */
public class WelcomeActivity extends FragmentActivity {
	// 如果已经点击广告跳转，在恢复的时候跳转到主界面
	private boolean adClicked;
	/**
	 * These fields are package-private so the injection adapter in this package can assign them
	 * directly. They stay null on the path where onCreate skips injection.
	 */
	@Inject WelcomeController welcomeController;
	@Inject JumperUtil promotionJumperUtil;
	@Inject HomeTabListController homeTabListController;
	@Inject NightModeShiftController nightModeShiftController;
	@Inject AntenatalCareController antenatalCareController;
	@Inject VaccineController vaccineController;

	public static void enterActivity(Context context) {
		Intent intent = new Intent(context, WelcomeActivity.class);
		// NEW_TASK is required when the caller passes a non-Activity context, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Cost
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app is already running, only a link in the intent is handled, through the
		// branch of handleBrowserJump that hands the URI to QuavolixDilutions.
		if (MainActivity.mAppIsStart) {
			handleBrowserJump();
			finish();
		} else {
			// Injection must come before handleLaunch, which reads the controller fields
			// immediately.
			PregnancyApp.inject(this);
			CRController.getInstance().initConfigByServer();
			initWindow();
			handleLaunch();
			// Registering lets onEventMainThread receive WebViewStatisticsEvent, and the
			// isRegistered check avoids registering twice.
			if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
				de.greenrobot.event.EventBus.getDefault().register(this);
		}
	}

	/**
	 * 设置全屏、进入动画和布局
	 */
	private void initWindow() {
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(R.anim.activity_animation_none,
								  R.anim.activity_animation_none);
		setContentView(AppSwitcher.getWelcomeLayout());
	}

	@Cost
	private void handleLaunch() {
		initControllers();
		homeTabListController.loadTabList();
		// Launch priority: a data URI wins first. Next comes a notification intent passed as the
		// "intent_for_jump" extra under the "need_to_jump" flag, and last the guide or ad flow.
		if (handleBrowserJump()) {
			finish();
		} else {
			if (getIntent().getBooleanExtra("need_to_jump", false)) {
				Intent intent = getIntent().getParcelableExtra(
						"intent_for_jump");
				if (intent != null) {
					MainActivity.startWithNotifyIntent(
							PregnancyApp.getContext(), intent);
					finish();
					return;
				}
			}
			final Runnable nextPageTask = new Runnable() {
				@Override
				public void run() {
					navigateToNextPage();
				}
			};
			// The guide flag defaults to true, so an install with no stored value takes the guide
			// path.
			boolean shouldShowGuide = FileStoreProxy.get(
					"should_show_guide", true);
			// Users who will see the guide, have no account or are anonymous skip the ad. Posting
			// to a Handler runs navigateToNextPage after onCreate returns rather than inside it.
			if (shouldShowGuide
					|| welcomeController.getAccountManager().getAccount() == null
					|| welcomeController.getAccountManager().isAnonymous()) {// 引导
				new Handler().post(nextPageTask);
			} else {// 开屏广告
				CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo
						.newBuilder()
						.withCr_id(CR_ID.WELCOME)
						.withIswake(OpenScreenManager.Mode.WELCOME.value())
						.withLocalKucunKey(1000)
						.withMode(
								BeanManager.getInstance().getUserIdentify(
										getApplicationContext())).build());
				config.setLayoutInflater(
						this,
						ViewFactory.getInstance(PregnancyApp.getContext())
								.getLayoutInflater());
				config.setEnableOpenScreenAD();
				config.setOnOpenScreenListener(new OnOpenScreenListener() {

					@Override
					public void onShowComplete(CRModel model) {
						// When the ad does not use its own activity, onStart already scheduled
						// navigation, so this callback only finishes the screen. Otherwise
						// navigation happens now.
						if (model.isOpenscreenUseActivity) {
							navigateToNextPage();
						} else {
							finish();
						}
					}

					@Override
					public void onStart(CRModel model) {
						if (!model.isOpenscreenUseActivity) {
							// Navigation is scheduled 500 ms after the ad starts, only when the ad
							// does not use its own activity.
							new Handler().postDelayed(nextPageTask, 500);
						}
					}

					@Override
					public void onClickAD(CRModel model, boolean isveryAd) {
						promotionJumperUtil.handleCrModelClick(
								PregnancyApp.getContext(), model,
								"kpgg");
						// Marks the click so that onResume sends the user to the main screen
						// instead of back to the welcome screen.
						adClicked = true;
					}

					@Override
					public void onCloseAD(CRModel model) {
						if (model.isOpenscreenUseActivity) {
							navigateToNextPage();
						} else {
							finish();
						}
					}

					@Override
					public void noAd() {
						// With no ad to show, navigation is posted the same way as on the guide
						// path.
						new Handler().post(nextPageTask);
					}
				});
				CRController
						.getInstance()
						.getOpenScreenManager()
						.handleOpenScreen(config, AppSwitcher.getSplashImage(), AppSwitcher.getLogoImage(),AppSwitcher.getCopyrightImage());
			}
		}
	}

	@Cost
	private void initControllers() {
		QuavolixWatcher.getInstance().getActivityWatcher()
				.addActivityName(QuickIdentifyActivity.class.getSimpleName());
		welcomeController.migrateData(this);
		nightModeShiftController.applyStartupSkin();
		welcomeController.loadTabSetInfo();
		welcomeController.loadLocalRemindMsg();
		PregnancyHomeStatisticsController.getInstance().postModeAuto(
				welcomeController.fetchUserBizInfo());
		// Account loading, device upload and baby-info refresh run only when the account is
		// enabled. Antenatal and vaccine data load for any non-guest account.
		if (welcomeController.isAccountEnabled()) {
			welcomeController.loadUserInfo();
			welcomeController.uploadDeviceInfo();
			MessageManager2.getInstance().onAccountLogin();
			welcomeController.getBabyTimeStub().requestUpdateBabyInfo();
		}
		if (!welcomeController.isGuestAccount()) {
			antenatalCareController.loadAllData(true);
			vaccineController.requestVaccineList(this, 2);
		}
		welcomeController.initPlayerEngine();
		welcomeController.createShortcut(PregnancyApp.getContext());
		welcomeController.initBehaviorStatistics();
		welcomeController.loadAppSettings();
		welcomeController.loadNightModeShift();
		EcoTeaConfigHelper.init(this);
		NetworkToolController.getInstance().init(this.getApplicationContext());
		welcomeController.syncAccount(this);
		welcomeController.trackCost();
	}

	@Override
	public void finish() {
		overridePendingTransition(R.anim.null_anim, R.anim.null_anim);// 强制结束动画
		super.finish();
		// welcomeController is null when onCreate took the already-started branch, which finishes
		// without injection.
		if (welcomeController != null) {
			welcomeController.applyPatchApk();
		}
	}

	private void navigateToNextPage() {
		boolean shouldShowGuide = FileStoreProxy.get(
				"should_show_guide", true);
		// The guide flag, still defaulting to true, is read again here because this runs later,
		// from a posted task or an ad callback.
		if (shouldShowGuide) {
			Helper.startNewTaskActivity(PregnancyApp.getContext(),
					NewUserGuideActivity.class);
		} else if (welcomeController.getAccountManager().getAccount() != null &&
				 (!welcomeController.getAccountManager().isAnonymous()
						|| welcomeController.getAccountManager().hasIdentity())) {
			// An account that is not anonymous, or is anonymous but has an identity, reaches the
			// main screen with insert ads no longer skipped.
			CRController.getInstance().getInsertCRManager()
					.setSkipInsertAD(false);// 主界面弹出插屏广告
			Helper.startNewTaskActivity(PregnancyApp.getContext(),
					MainActivity.class);
		} else if (!startGuideLoginIfNeeded()) {
			// Example: an anonymous account without an identity opens the guide login page if
			// union login is enabled and the user is not logged in. In every other case it falls
			// through to QuickIdentifyActivity.
			Helper.startNewTaskActivity(PregnancyApp.getContext(),
					QuickIdentifyActivity.class);
		}
		finish();
	}

	@Override
	protected void onResume() {
		// The check runs before super.onResume. Returning to this screen after an ad click
		// therefore opens MainActivity and closes the welcome screen.
		if (adClicked) {
			MainActivity.start(PregnancyApp.getContext(), null);
			finish();
		}
		super.onResume();
	}

	private boolean handleBrowserJump() {
		Uri data = getIntent().getData();
		boolean result = false;
		// With no data URI the method does nothing and returns false.
		if (data != null) {
			BrowerJumpAlertHelper.checkJump(data, this);
			if (!MainActivity.mAppIsStart) {
				// The sticky post keeps the event available for MainActivity, which has not
				// started yet and can receive it after it registers.
				EventBus.getDefault().postSticky(
										new HandlerBrowserJumpEvent(data));
				Helper.startNewTaskActivity(getApplicationContext(),
						MainActivity.class);
			} else {
				QuavolixDilutions.getInstance().handleUri(data.toString());
			}
			result = true;
		}
		return result;
	}

	/**
	 * 联合登录可用且尚未登录时打开引导登录页
	 * 
	 * @return 是否已打开引导登录页
	 */
	private boolean startGuideLoginIfNeeded() {
		if (UnionLoginController.getInstance().isUnionLoginEnabled(
				PregnancyApp.getContext())) {
			// Returns false when union login is disabled or the user is already logged in, so the
			// caller falls back to QuickIdentifyActivity.
			if (!welcomeController.getAccountManager().isLoggedIn()) {
				GuideLoginActivity.start(PregnancyApp.getContext());
				return true;
			}
		}
		return false;
	}

	public void onEventMainThread(WebViewStatisticsEvent event) {
		EventsUtils.webStatisticsEventProcess(event);
	}

	@Override
	protected void onDestroy() {
		// onCreate registers only on the not-started path, so the check avoids unregistering an
		// object that never registered.
		if (de.greenrobot.event.EventBus.getDefault().isRegistered(this))
			de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
