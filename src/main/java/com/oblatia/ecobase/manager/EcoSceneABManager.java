package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;

/**
 * Description:场景AB值管理类
 */

public class EcoSceneABManager {

    public static EcoSceneABManager getInstance() {
        return EcoSceneABManager.Instatnce.instance;
    }

    private static class Instatnce {
        public static EcoSceneABManager instance = new EcoSceneABManager();
    }

    private Context getContext() {
        return QuavolixFramework.getContext();
    }

    /**
     * 判断是否开启AB样式
     *
     * @return true:开启; false:关闭;
     */
    public boolean isAbTestStyleEnabled() {
        // Master switch: every style flag below reads false while this is off, whatever its own
        // stored value.
        return SharedPreferencesUtil.getBoolean(getContext(), "ab_test_style_status",
                false);
    }

    /**
     * 频道页-->全色段频道样式开关（0-原样式，1-减色版样式）
     *
     * @return 是否开启全色段频道样式
     */

    public boolean isChannelSpecialStyle() {
        boolean status = isAbTestStyleEnabled();
        if (status) {
            // Only the stored value 1 enables the style; any other number, or a missing key
            // (default 0), keeps the original style.
            return SharedPreferencesUtil.getInt("channel_special_style", getContext(), 0) == 1;
        }
        return false;
    }

    /**
     * 频道首页样式开关（值为1时开启）
     *
     * @return 是否开启频道首页样式
     */
    public boolean isChannelIndexStyle() {
        boolean status = isAbTestStyleEnabled();
        if (status) {
            return SharedPreferencesUtil.getInt("channel_index_style", getContext(), 0) == 1;
        }
        return false;
    }

    /**
     * 是否是新搜索样式
     *
     * @return 是否使用新搜索样式
     */
    public boolean isChannelSearchStyle() {
        boolean status = isAbTestStyleEnabled();
        if (status) {
            int abValue = SharedPreferencesUtil.getInt("channel_search_style", getContext(), 0);
            // Debug builds and test mode force the new search style on, but only once the master
            // AB switch is on.
            if (App.isDebug() || AppUtils.isTestMode() || abValue == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Whether the eco pages use their B style (the AB switch on and "eco_scene_style" 1).
     */
    public boolean isBStyle() {
        return isAbTestStyleEnabled()
                && SharedPreferencesUtil.getInt("eco_scene_style", getContext(), 0) == 1;
    }

    /**
     * Whether the sale home (and the brand channel) uses its B style ("sale_home_style" 1, or the
     * general B style).
     */
    public boolean isHomeBStyle() {
        return isAbTestStyleEnabled()
                && (SharedPreferencesUtil.getInt("sale_home_style", getContext(), 0) == 1 || isBStyle());
    }

    /**
     * Whether the sign-in page uses its B style ("sale_sign_style" 1, or the general B style).
     */
    public boolean isSignBStyle() {
        return isAbTestStyleEnabled()
                && (SharedPreferencesUtil.getInt("sale_sign_style", getContext(), 0) == 1 || isBStyle());
    }

    /**
     * Whether the home may fix a picture at its top ("fix_top_picture" 1).
     */
    public boolean isFixTopPictureEnabled() {
        return isAbTestStyleEnabled()
                && SharedPreferencesUtil.getInt("fix_top_picture", getContext(), 0) == 1;
    }
}
