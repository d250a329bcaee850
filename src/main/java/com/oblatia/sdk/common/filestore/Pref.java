package com.oblatia.sdk.common.filestore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings in the app's default preferences file, with the context passed on each call. Short
 * names: a(key, context[, default]) reads, a(key, value, context) and b(...) write.
 */
public class Pref {

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : FileStoreProxy.context();
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return sp(context).getString(key, null);
    }

    public static String a(String key, Context context) {
        return getString(key, context);
    }

    public static void saveString(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void a(String key, String value, Context context) {
        saveString(key, value, context);
    }

    public static int a(String key, Context context, int def) {
        return sp(context).getInt(key, def);
    }

    public static void a(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long a(String key, Context context, long def) {
        return sp(context).getLong(key, def);
    }

    public static void b(String key, Context context, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static boolean a(Context context, String key, boolean def) {
        return getBoolean(context, key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void b(Context context, String key, boolean value) {
        saveBoolean(context, key, value);
    }
}
