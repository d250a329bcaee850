/*
 * Decides whether the bottom navigation bar is shown by reading a system setting whose key depends
 * on the device brand, and hides or shows a view to match. getInstance returns one shared
 * instance, and its constructor picks settingName once from Build.BRAND. isNavigationBarVisible
 * then reads that key, and updateViewVisibility and getSettingName use the same choice. The other
 * two helpers work on their own: one reads the platform's navigation bar height dimension, and the
 * other checks for physical menu and back keys.
 */
package com.oblatia.pregnancy.home.widget.video.utils;

import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * 底部导航栏 工具类
 */
public class AdapterNavigationBarHelper {

    /**
     * Starts as the fallback key; the constructor replaces it through initSettingName before any
     * method can read it.
     */
    private String settingName = "navigationbar_is_min";

    private AdapterNavigationBarHelper() {
        initSettingName();
    }

    public static AdapterNavigationBarHelper getInstance() {
        return AdapterNavigationBarHelperHodler.instance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance is
     * created once and lazily without explicit locking.
     */
    private static class AdapterNavigationBarHelperHodler {

        private final static AdapterNavigationBarHelper instance = new AdapterNavigationBarHelper();
    }

    /*
    底部导航栏显示时做隐藏处理
     */
    public void updateViewVisibility(View view) {
        // A null view is ignored; when the bar counts as visible the view is removed from layout
        // with GONE, otherwise it is shown.
        if (view != null) {
            if (isNavigationBarVisible()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
    初始化Settings name
     */
    private void initSettingName() {
        // The brand is matched case-insensitively; two brands share one key, and any unlisted
        // brand gets the same key as the first branch.
        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase("HUAWEI")) {
            settingName = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            settingName = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            settingName = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            settingName = "navigation_gesture_on";
        } else {
            settingName = "navigationbar_is_min";
        }
    }


    /*
    获取底部导航栏高度
     */
    public int getNavigationBarHeight() {
        int barHeight = 0;
        try {
            Resources resources = QuavolixFramework.getContext().getResources();
            // If the dimen is not found, getIdentifier yields 0 and getDimensionPixelSize throws
            // NotFoundException, which is caught, so the method returns 0.
            int barId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            barHeight = resources.getDimensionPixelSize(barId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return barHeight;
    }


    /*
    底部导航栏是否展示
     */
    public boolean isNavigationBarVisible() {
        boolean show;
        int val = 0;
        try {
            // Below API 21 the key is read from Settings.System; from 21 on, two brands use
            // Settings.Secure and all others Settings.Global, each defaulting to 0 when the key is
            // absent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val = Settings.System.getInt(QuavolixFramework.getContext().getContentResolver(), settingName, 0);
            } else {
                if (Build.BRAND.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("OPPO")) {
                    val = Settings.Secure.getInt(QuavolixFramework.getContext().getContentResolver(), settingName, 0);
                } else {
                    val = Settings.Global.getInt(QuavolixFramework.getContext().getContentResolver(), settingName, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only 1 means hidden; e.g. 0 from the default or a caught exception gives true, and 2
        // also gives true.
        show = (val == 1) ? false : true;
        return show;
    }

    /*
    是否有底部导航栏
     */
    public boolean hasSoftNavigationBar() {
        try {
            // Returns true only when neither a permanent menu key nor a back key exists; any
            // exception falls through to false.
            boolean hasMenuKey = ViewConfiguration.get(QuavolixFramework.getContext())
                    .hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!hasMenuKey && !hasBackKey) {
                // 没有实体按键，使用虚拟按键
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public String getSettingName(){
        return settingName;
    }
}
