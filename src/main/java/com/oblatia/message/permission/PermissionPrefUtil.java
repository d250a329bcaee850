/*
 * Stores counters and timestamps for the permission prompts under fixed SharedPreferences keys
 * through SharedPreferencesUtil, as static get/set pairs that only the package and subclasses can
 * call. Every getter returns 0 when its key has never been written, so callers must treat 0 as
 * "never recorded". The app-start counter is the only value with a read-then-write helper; every
 * other value is simply overwritten by its setter.
 */
package com.oblatia.message.permission;

import android.content.Context;

import com.oblatia.framework.io.SharedPreferencesUtil;

public class PermissionPrefUtil {
    protected static final int SHOW_LIMIT = 2;
    /**
     * Each key carries the class-name prefix; renaming any of these strings leaves the values
     * already saved under the old key unread, so getters fall back to 0.
     */
    private static final String HOME_TIMES_KEY = "PermissionPrefUtil_HOME_TIMES";
    private static final String AAP_START_TIMES_KEY = "PermissionPrefUtil_AAPSTART_TIMES";
    private static final String HOME_SHOW_TIME_KEY = "PermissionPrefUtil_HOME_SHOW_TIME";
    private static final String OTHER_SHOW_TIME_KEY = "PermissionPrefUtil_OTHER_SHOW_TIME";
    private static final String IMAGE_TEXT_TIME_KEY = "PermissionPrefUtil_IMAGE_TEXT_TIME";
    private static final String IMAGE_TEXT_DAY_KEY = "PermissionPrefUtil_IMAGE_TEXT_DAY";

    /**
     * Reads the stored count (0 if absent) and writes back that value plus one, so the first call
     * on a fresh install stores 1; the read and the write are two separate calls.
     */
    protected static void incrementAapStartTimes(Context context) {
        int times = getAapStartTimes(context);
        SharedPreferencesUtil.saveInt(AAP_START_TIMES_KEY, (times + 1), context);
    }

    protected static int getAapStartTimes(Context context) {
        return SharedPreferencesUtil.getInt(AAP_START_TIMES_KEY, context, 0);
    }

    /**
     * Overwrites the counter outright, unlike incrementAapStartTimes, which builds on the stored
     * value.
     */
    protected static void setAapStartTimes(Context context, int times) {
        SharedPreferencesUtil.saveInt(AAP_START_TIMES_KEY, times, context);
    }

    /**
     * 记录进入首页次数
     *
     * @param context
     */
    protected static void setHomeTimes(Context context, int homeTimes) {
        SharedPreferencesUtil.saveInt(HOME_TIMES_KEY, homeTimes, context);
    }

    /**
     * 获取保存进入首页次数
     *
     * @param context
     * @return
     */
    protected static int getHomeTimes(Context context) {
        return SharedPreferencesUtil.getInt(HOME_TIMES_KEY, context, 0);
    }

    /**
     * 首页时间
     *
     * @param context
     */
    protected static void setHomeShowTime(Context context, long time) {
        // saveLong takes (key, context, value), while saveInt takes (key, value, context); keep
        // this order when adding new long values.
        SharedPreferencesUtil.saveLong(HOME_SHOW_TIME_KEY, context, time);
    }

    /**
     * 首页时间
     *
     * @param context
     */
    protected static long getHomeShowTime(Context context) {
        // A result of 0L means no time has been stored yet.
        return SharedPreferencesUtil.getLong(HOME_SHOW_TIME_KEY, context, 0L);
    }

    /**
     * 图文天数
     *
     * @param context
     */
    protected static void setImageTextDay(Context context, int day) {
        SharedPreferencesUtil.saveInt(IMAGE_TEXT_DAY_KEY, day, context);
    }

    /**
     * 图文天数
     *
     * @param context
     */
    protected static int getImageTextDay(Context context) {
        // Returns 0 until setImageTextDay has been called.
        return SharedPreferencesUtil.getInt(IMAGE_TEXT_DAY_KEY, context, 0);
    }

    /**
     * 图文时间
     *
     * @param context
     */
    protected static void setImageTextTime(Context context, long time) {
        SharedPreferencesUtil.saveLong(IMAGE_TEXT_TIME_KEY, context, time);
    }

    /**
     * 图文时间
     *
     * @param context
     */
    protected static long getImageTextTime(Context context) {
        // Like the other time getters, 0L here means nothing has been saved.
        return SharedPreferencesUtil.getLong(IMAGE_TEXT_TIME_KEY, context, 0L);
    }

    /**
     * 其他时间
     *
     * @param context
     */
    protected static void setOtherShowTime(Context context, long time) {
        SharedPreferencesUtil.saveLong(OTHER_SHOW_TIME_KEY, context, time);
    }

    /**
     * 其他时间
     *
     * @param context
     */
    protected static long getOtherShowTime(Context context) {
        // Read and written separately from the home time, so the two timestamps never overwrite
        // each other.
        return SharedPreferencesUtil.getLong(OTHER_SHOW_TIME_KEY, context, 0L);
    }
}
