package com.oblatia.ecomain.utils;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.io.SharedPreferencesUtil;

import java.util.Calendar;

/**
 * The bookkeeping of the shop's notify dialog (NotifyModel): whether the user turned it off for
 * good, and each showing (the day it was shown, how many times, when first).
 */
public class NotifyHelper {

    private static final String KEY_CLOSED = "notify_closed";

    private NotifyHelper() {
    }

    private static int userId(Context context) {
        return BeanManager.getInstance().getUserId(context.getApplicationContext());
    }

    /** Whether the user chose not to see the notify dialog again. */
    public static boolean isNotifyClosed(Context context) {
        return SharedPreferencesUtil.getBoolean(context.getApplicationContext(), userId(context) + KEY_CLOSED, false);
    }

    /** Turns the notify dialog off (or on again) for the user. */
    public static void setNotifyClosed(Context context, boolean closed) {
        SharedPreferencesUtil.putBoolean(context.getApplicationContext(), userId(context) + KEY_CLOSED, closed);
    }

    /** The key of today's "shown" flag of the user. */
    public static String todayShownKey(Context context) {
        return userId(context) + "notify_show_at_days" + CalendarUtil.formatDateKey(Calendar.getInstance());
    }

    /**
     * Records one showing: today's flag, the count of showings and, the first time, when.
     */
    public static void recordShown(Context context) {
        Context app = context.getApplicationContext();
        int userId = userId(context);
        SharedPreferencesUtil.putBoolean(app, todayShownKey(context), true);
        int times = SharedPreferencesUtil.getInt(userId + "notify_show_at_times", app, 0);
        SharedPreferencesUtil.putInt(userId + "notify_show_at_times", times + 1, app);
        if (SharedPreferencesUtil.getLong(userId + "notify_first_show_time", app, 0L) <= 0) {
            SharedPreferencesUtil.putLong(userId + "notify_first_show_time", app, System.currentTimeMillis());
        }
    }
}
