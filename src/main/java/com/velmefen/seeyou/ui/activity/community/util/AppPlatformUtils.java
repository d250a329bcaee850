/*
 * Answers platform questions by comparing the platform app id from BeanManager's singleton with
 * the fixed ids "1", "2" and "8". Each call reads the id again through getPlatformAppId, so
 * nothing is cached here. The role-named checks such as isMainApp, isHostApp, useGlobalSearch and
 * isBroadcastSupported delegate to the three base comparisons.
 */
package com.velmefen.seeyou.ui.activity.community.util;

import com.oblatia.app.common.support.BeanManager;

/**
 * 平台工具类,记得升级,如果加类型了
 *
 */
public class AppPlatformUtils {

    private static final String PLATFORM_ID_1 = "1";
    private static final String PLATFORM_ID_2 = "2";
    private static final String PLATFORM_ID_8 = "8";

    /**
     * Private constructor, since the class offers only static methods.
     */
    private AppPlatformUtils() {
    }

    /**
     * 获取平台ID
     */
    private static String getPlatformAppId() {
        return BeanManager.getInstance().getPlatFormAppId();
    }

    /**
     * 是否为一平台
     */
    public static boolean isPlatformOne() {
        return PLATFORM_ID_1.equals(getPlatformAppId());
    }

    /**
     * 是否为二平台或者合作平台
     */
    public static boolean isPlatformTwoOrEight() {
        // Reads the id twice. A null id makes both equals calls false, so the check returns false.
        return PLATFORM_ID_2.equals(getPlatformAppId()) || PLATFORM_ID_8.equals(getPlatformAppId());
    }

    /**
     * 是否为八平台
     */
    public static boolean isPlatformEight() {
        return PLATFORM_ID_8.equals(getPlatformAppId());
    }

    /**
     * 是否为主App（一平台）
     */
    public static boolean isMainApp() {
        return isPlatformOne();
    }

    /**
     * 是否为合作平台（八平台）
     */
    public static boolean isSubApp() {
        return isPlatformEight();
    }

    /**
     * 是否为孕期App（二平台或者合作平台）
     */
    public static boolean isPregnancyApp() {
        return isPlatformTwoOrEight();
    }

    /**
     * 社区嵌在宿主App中时，搜索和跳转走宿主的路由
     */
    public static boolean isHostApp() {
        return isPlatformTwoOrEight();
    }

    /**
     * 宿主App使用全局搜索
     */
    public static boolean useGlobalSearch() {
        // Gives the same result as isHostApp and isPlatformTwoOrEight, which is true for ids "2"
        // and "8".
        return isHostApp();
    }

    /**
     * 合作平台的回复图片数受限
     */
    public static boolean isPlatformLimited() {
        return isPlatformEight();
    }

    /**
     * 合作平台不支持接收圈子广播
     */
    public static boolean isBroadcastSupported() {
        // Negates isPlatformEight, so a null or unknown id counts as supported.
        return !isPlatformEight();
    }

}
