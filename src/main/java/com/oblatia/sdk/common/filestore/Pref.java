package com.oblatia.sdk.common.filestore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings in the app's default preferences file, with the context passed on each call.
 */
public class Pref {

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : FileStoreProxy.context();
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return sp(context).getString(key, null);
    }

    public static void saveString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, Context context, int def) {
        return sp(context).getInt(key, def);
    }

    public static void saveInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, Context context, long def) {
        return sp(context).getLong(key, def);
    }

    public static void saveLong(String key, Context context, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
