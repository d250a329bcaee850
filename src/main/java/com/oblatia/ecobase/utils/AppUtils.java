/*
 * Static helpers that ask about the running app and about other installed apps, and that launch
 * them. The stand-alone check compares this app's package name, read once and cached in a static
 * field, with OBLATIA_PACKAGE_NAME; isMainApp, isStandaloneApp and isTabTitleVersion all derive
 * from that one check. The other helpers query PackageManager and ActivityManager, build an
 * explicit launcher intent, or hand a mini-program request to the WeChat SDK.
 */
package com.oblatia.ecobase.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.R;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class AppUtils {
	public final static String OBLATIA_PACKAGE_NAME = "com.oblatia.jie";
	public final static String WECHAT_PACKAGE_NAME = "com.tencent.mm";
	public final static String WECHAT_LAUNCHER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";
	/**
	 * Holds nothing until the first isOblatiaApp() call made after the framework application
	 * exists. It is filled only while empty, so later calls reuse it.
	 */
	private static String cachedPackageName;

	/**
	 * Returns false without caching anything when QuavolixFramework has no application yet.
	 */
	public static boolean isOblatiaApp(){
		if(QuavolixFramework.getApplication() != null){
			cachePackageName();
			if(cachedPackageName.equals(OBLATIA_PACKAGE_NAME)){
				return true;
			}
		}

		return false;
	}

	private static void cachePackageName() {
		if (StringUtils.isEmpty(cachedPackageName)) {
			cachedPackageName = PackageUtil.getPackageInfo(QuavolixFramework.getApplication()).packageName;
		}
	}


	/**
	 * 是否安装了应用
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			// Flags 0 asks only for the basic info. An unknown package throws
			// NameNotFoundException, which is caught and turned into false.
			ApplicationInfo applicationInfo = context.getApplicationContext()
					.getPackageManager().getApplicationInfo(packageName, 0);
			if (applicationInfo != null) {
				installed = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no such application
			installed = false;
			e.printStackTrace();
		}
		return installed;
	}


	/**
	 * 是否安装了手机淘宝
	 */
	public static boolean isTaobaoInstalled(Context context){
		return isAppInstalled(context,"com.taobao.taobao");
	}

	/**
	 * 启动其他应用的Activity
	 */
	public static void launchActivity(Context context, String packageName, String activityName){
		// Does nothing when the context is null or either name is empty.
		if(null != context && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty
				(activityName)){
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName(packageName, activityName);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");

			// NEW_TASK is needed to start an activity from a context that is not an Activity, such
			// as the application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			context.startActivity(intent);
		}
	}

	/**
	 * 跳转微信小程序
	 */
	public static void launchWeChatMiniProgram(Context pContext, String userName, String pathStr){
		// The app id comes from BeanManager. When WeChat is missing, the user gets a toast instead
		// and no request is sent.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(pContext, BeanManager.getInstance().getWX_APP_ID());
		if(wxApi.isWXAppInstalled()){
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = userName;
			req.path = pathStr;
			// The request targets the release build of the mini program.
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
			wxApi.sendReq(req);
		}else{
			ToastUtils.showToastById(pContext, R.string.toast_unInstall_weichat) ;
		}
	}

	/**
	 * 判断App是否在running状态
	 */
	public static boolean isTaskRunning(Context context,String packageName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks and compares each base activity's package name exactly with
		// packageName.
		List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
		if(taskInfoList.size() > 0){
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.getPackageName().equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断App服务是否在running状态
	 */
	public static boolean isServiceRunning(Context context,String packageName,String className){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 200 services. Any service whose package contains packageName is logged, for
		// example "com.a.b" for "com.a", but only an exact match counts.
		List<ActivityManager.RunningServiceInfo> infoList = am.getRunningServices(200);
		if(infoList.size() > 0){
			for (ActivityManager.RunningServiceInfo info : infoList) {
				if (info.service.getPackageName().contains(packageName)) {
					LogUtils.log("KeepLive","isServiceRunning:  packageName = "+info.service.getPackageName() + "  className = "
							+ info.service.getClassName());
				}
				// The first service with an exactly matching package name and class name returns
				// true.
				if (info.service.getPackageName().equals(packageName)
						&& info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断App进程是否在running状态
	 */
	public static boolean isProcessRunning(Context context,String processName,String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo>  infoList = am.getRunningAppProcesses();
		if(infoList.size() > 0){
			for (ActivityManager.RunningAppProcessInfo info : infoList) {
				// Only an exact match on the process name counts; the first match returns true.
				if (info.processName.equals(processName)) {
					LogUtils.log("KeepLive","isServiceRunning:  processName = "+info.processName + "  processInfo = "
							+ info.importanceReasonComponent);
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * The app is the main (pregnancy) app, not a stand-alone shop app.
	 */
	public static boolean isMainApp() {
		return !isStandaloneApp();
	}

	/**
	 * The shop runs as its own app, known by its package name.
	 */
	public static boolean isStandaloneApp() {
		return isOblatiaApp();
	}

	/**
	 * A test build of the app.
	 */
	public static boolean isTestMode() {
		try {
			// Any exception while reading the config gives false, so an unreadable config counts
			// as a non-test build.
			return com.oblatia.framework.config.ConfigManager.getInstance(QuavolixFramework.getContext()).isTest();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The shop home shows its title as tabs: the stand-alone shop app does.
	 */
	public static boolean isTabTitleVersion() {
		return isStandaloneApp();
	}
}
