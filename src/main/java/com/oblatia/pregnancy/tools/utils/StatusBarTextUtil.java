/*
 * Switches the status bar between dark and light icons, either through the standard system UI flag
 * on API 23 and above or through two vendor-specific window flags reached by reflection. Each
 * vendor method returns false when its hidden class, field or method is absent or any reflective
 * step throws, so callers can try one after another. The vendor methods return true only after the
 * flag has been written.
 */
package com.oblatia.pregnancy.tools.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarTextUtil {
    /**
     * 设置状态栏黑色字体图标。
     * android 6.0以上可以改变
     *
     * @return 3:android6.0 其他:0
     */
    public static int setStatusBarLightMode(Activity activity, boolean bDrak) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = activity.getWindow().getDecorView();
                // setSystemUiVisibility replaces the whole flag set, so earlier flags are dropped.
                // The layout-fullscreen flag is always set, and the light-status-bar flag only
                // when bDrak is true.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | (bDrak ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
                result = 3;
            }
        }
        return result;
    }

    /**
     * 小米MIUI在状态栏显示
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is read from a static field, so the object passed to getInt is not
                // used.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }

                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * 魅族在状态栏显示
     */
    public static boolean setMeizuStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only the dark-icon bit, leaving the field's other bits as they
                // were.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited LayoutParams are handed back through setAttributes so the window
                // applies the changed field.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
