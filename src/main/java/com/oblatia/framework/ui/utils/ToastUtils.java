/*
 * Shows one reusable toast with a custom layout. The first call picks either a platform toast
 * wrapper or a custom toast, based on the device maker, the API level and a global switch. The
 * toast object and its inflated view are static and shared by all calls, and each call only swaps
 * the text. An optional global listener can veto any toast, and postToast and showToastSafely move
 * the work onto the main thread for callers on other threads. The short public methods delegate to
 * one of these.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.toast.IToast;
import com.oblatia.framework.ui.views.toast.QuavolixToast;
import com.oblatia.framework.ui.views.toast.SystemToast;

/**
 * Toast工具
 * 
 */
public class ToastUtils {
	private static final String TAG = "ToastUtils";
	/** 主线程handler */
	private static Handler mainHandler;
	/**
	 * Read only when the shared toast is first created, so changing it afterwards does not replace
	 * the toast already chosen.
	 */
	private static boolean systemToastEnabled;
	
	// 提供一个变量用来判断是否允许显示Toast
	public static onShowToastConditionListener conditionListener;
	/** 上一个toast */
	private static IToast toast;
	/**
	 * Inflated once from the application context and reused for every message; the layout must
	 * contain a TextView with id tvToast.
	 */
	private static View toastView;



	// 是否强制使用系统toast
	public static boolean getSystemToastEnabled() {
		return systemToastEnabled;
	}
	public static void setSystemToastEnabled(boolean value) {
		systemToastEnabled = value;
	}
	public static void setShowToastConditionListener(onShowToastConditionListener conditionListener) {
		setConditionListener(conditionListener);
	}

	public static void setConditionListener(
			onShowToastConditionListener conditionListener) {
		ToastUtils.conditionListener = conditionListener;
	}

	/**
	 * 主线程发toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void postToast(final Context context, final String message) {
		try {
			// Empty messages are dropped before anything is posted; the main-looper Handler is
			// created lazily and then kept.
			if (TextUtils.isEmpty(message))
				return;
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					showToast(context, message);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String msg) {
		try {
			// 外部判断是否需显示当前toast
			if (conditionListener != null) {
				boolean can = conditionListener.shouldShowToast();
				if (!can)
					return;
			}
			// The custom toast is used only on API 24 and 25 with systemToastEnabled off, when the
			// manufacturer is not the first maker checked, and not the second maker at API 24;
			// every other case gets SystemToast. Example: API 26 always gets SystemToast whatever
			// the maker.
			if (toast == null) {
				String manufacturer = android.os.Build.MANUFACTURER;
				// 仅在7.x（小米及7.0魅族除外）且未强制系统toast时使用自定义toast
				if (getSystemToastEnabled() || manufacturer.toLowerCase().contains("xiaomi") || (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						|| (Build.VERSION.SDK_INT == Build.VERSION_CODES.N && manufacturer.toLowerCase().contains("meizu"))) {
					toast = new SystemToast(context);
				} else {
					toast = new QuavolixToast(context.getApplicationContext());
				}
			}
			if (toastView == null) {
				toastView = LayoutInflater.from(context.getApplicationContext())
						.inflate(R.layout.layout_toast, null);
				GrayColorFliter.getInstance().applyGrayFilter(toastView);
			}
			toast.setView(toastView);
			TextView textView = (TextView) toastView.findViewById(R.id.tvToast);
			textView.setText(msg);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			// The failed message is not shown again; only the cached toast is swapped, so the next
			// call uses the other implementation.
			e.printStackTrace();
			// 出错时切换为另一种toast实现
			try {
				if (toast instanceof SystemToast) {
					toast = new QuavolixToast(context.getApplicationContext());
				}else if(toast instanceof QuavolixToast){
					toast = new SystemToast(context);
				}
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}
	}
	/**
	 * 根据字符串资源id显示toast
	 * 
	 * @param context
	 * @param resId
	 */
	public static void showToastById(Context context, int resId) {
		// The string lookup runs outside showToast's try block, so an exception from getString
		// reaches the caller.
		int strId= resId;
		showToast(context, context.getResources().getString(strId));
	}
	
	/**
	 * 子线程可调用； 切换到主线程后显示
	 *            resId
	 */

	public static void showToastSafely(final Context context,final int resId){
		try {
			// An Activity context uses runOnUiThread, which runs at once when already on the UI
			// thread; any other context is always posted to the main Handler, even when called
			// from the main thread.
			if(context instanceof  Activity){
				Activity activity = (Activity) context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							showToastById(context,resId);
						}catch (Exception e1){
							e1.printStackTrace();
						}
					}
				});
			}else {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						showToastById(context,resId);
					}
				});

			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}
	// --- the other names the callers use for the same two calls

	public static void show(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showToast(Context context, int resId) {
		showToastById(context, resId);
	}

	public static void show(Context context, int resId) {
		showToastById(context, resId);
	}

	public static void showText(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showToastText(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showMessage(Context context, int resId) {
		showToastById(context, resId);
	}

	public static void showToastRes(Context context, int resId) {
		showToastById(context, resId);
	}

	// Called from background tasks too (TopicDetailController): shown on the main thread.
	public static void showRes(Context context, int resId) {
		showToastSafely(context, resId);
	}

	public static void showResource(Context context, int resId) {
		showToastById(context, resId);
	}

	public static void showResToast(Context context, int resId) {
		showToastById(context, resId);
	}

	public static void showById(Context context, int resId) {
		showToastById(context, resId);
	}

	public static void showToastByResId(Context context, int resId) {
		showToastById(context, resId);
	}

	public static void showShortToast(Context context, int resId) {
		showToastById(context, resId);
	}

	/**
	 * Both methods have defaults and shouldShowToast calls canShowToast, so an implementation may
	 * override either one; overriding neither lets every toast show.
	 */
	public static interface onShowToastConditionListener {
		/**
		 * 判断是否需要显示toast（两个名字，实现其一即可）
		 */
		default boolean shouldShowToast() {
			return canShowToast();
		}

		default boolean canShowToast() {
			return true;
		}
	}
}
