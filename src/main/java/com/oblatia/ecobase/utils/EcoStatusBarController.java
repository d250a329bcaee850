/*
 * Sets the status bar color and icon style for an activity. It picks Meizu's private window flag
 * on Flyme and the framework StatusBarController elsewhere. adaptStatusBar chooses white with
 * light mode on Flyme and from API 23 up, and black without it on older versions.
 * setCustomStatusBar applies the custom color with light mode off.
 */
package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.oblatia.ecobase.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class EcoStatusBarController {


	/**
	 * On Flyme, lightStatusBar is passed on as the dark-icon flag, so true sets that bit.
	 */
	private static void setStatusBarMode(Activity activity, boolean lightStatusBar) {
		if(isFlymeOs()) {//Flyme 系统通过魅族专有标志设置状态栏图标
			setMeizuStatusBarIcon(activity, lightStatusBar);
		} else {
			com.oblatia.framework.ui.statusbar.StatusBarController.getInstance().setDarkModeCompat(activity, lightStatusBar);
		}
	}

	/**
	 *在界面初始化时设置状态栏颜色和样式
	 */
	public static void adaptStatusBar(Activity activity) {
		if (activity == null) {
			return;
		}
        // Flyme gets the white color with light mode on every API level, because it is handled by
        // its own flag.
        if(isFlymeOs()){
            setStatusBarMode(activity, true);
            com.oblatia.framework.ui.statusbar.StatusBarController.getInstance().setStatusBarColor(activity, SkinManager.getInstance().getColor(R.color.white_an));
        }else {
            // The platform's light-status-bar flag exists only from API 23, so older versions use
            // a black bar without light mode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setStatusBarMode(activity, false);
                com.oblatia.framework.ui.statusbar.StatusBarController.getInstance().setStatusBarColor(activity, SkinManager.getInstance().getColor(R.color.black_status_bar));
            } else {
                setStatusBarMode(activity, true);
                com.oblatia.framework.ui.statusbar.StatusBarController.getInstance().setStatusBarColor(activity, SkinManager.getInstance().getColor(R.color.white_an));
            }
        }

	}

    /**
     * 切换状态栏颜色
     * @param activity
     */
    public static void setCustomStatusBar(Activity activity) {
        // This uses applyStatusBarColors, unlike adaptStatusBar, and does not check for a null
        // activity.
        setStatusBarMode(activity, false);
        com.oblatia.framework.ui.statusbar.StatusBarController.getInstance().applyStatusBarColors(activity, SkinManager.getInstance().getColor(R.color.cust_status_color), 0);
    }

	/**
	 * 设置魅族状态栏图标
	 * @param window
	 * @param dark
	 */
	private static void setMeizuStatusBarIcon(Activity window, boolean dark) {
		if(window == null){
			return;
		}
		try {
			WindowManager.LayoutParams lp = window.getWindow()
					.getAttributes();
			// Both fields are private on Meizu builds, so reflection with setAccessible is needed
			// to read them.
			Field darkFlag = WindowManager.LayoutParams.class
					.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class
					.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			// The flag is static, so it is read with a null instance, while meizuFlags is read
			// from this window's attributes.
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			// Only the one bit is changed, so other Meizu flags keep their values.
			if (dark) {
				value |= bit;
			} else {
				value &= ~bit;
			}
			meizuFlags.setInt(lp, value);
			// The changed attributes must be set back on the window for the change to take effect.
			window.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否Flyme OS 系统
	 * @return
	 */
	private static boolean isFlymeOs() {
		try {
			// Flyme is recognized by "Flyme" in the build fingerprint, or by a case-insensitive
			// match in the display string (flag 2 is Pattern.CASE_INSENSITIVE).
			if ((!Build.FINGERPRINT.contains("Flyme"))
					&& (!Pattern
					.compile("Flyme", 2)
					.matcher(Build.DISPLAY)
					.find())) {
				// getMethod never returns null, so this check is true when a hasSmartBar method
				// exists. If it does not exist, the call throws and the catch below returns false.
				if (Build.class
						.getMethod("hasSmartBar") != null) {
					return true;
				}
				return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}


}
