package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file. With perUser the file name ends with the signed-in user's id, so each
 * account keeps its own values.
 */
public class SharedPreferencesUtilEx {
    private final Context context;
    private final String name;
    private final boolean perUser;

    public SharedPreferencesUtilEx(Context context, String name) {
        this(context, name, false);
    }

    public SharedPreferencesUtilEx(Context context, String name, boolean perUser) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.perUser = perUser;
    }

    protected SharedPreferences prefs() {
        String file = name;
        if (perUser) {
            file = name + "_" + com.oblatia.framework.entry.FrameworkDocker.getInstance().getUserId();
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public boolean contains3(Context context, String key) {
        return contains(key);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void putInt(String key, int value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void putLong(String key, long value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void putFloat(String key, float value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void putString(String key, String value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SharedPreferencesUtil.readBoolean(prefs(), key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        Number n = SharedPreferencesUtil.number(SharedPreferencesUtil.raw(prefs(), key));
        return n == null ? defaultValue : n.intValue();
    }

    public long getLong(String key, long defaultValue) {
        Number n = SharedPreferencesUtil.number(SharedPreferencesUtil.raw(prefs(), key));
        return n == null ? defaultValue : n.longValue();
    }

    public float getFloat(String key, float defaultValue) {
        Number n = SharedPreferencesUtil.number(SharedPreferencesUtil.raw(prefs(), key));
        return n == null ? defaultValue : n.floatValue();
    }

    public String getString(String key, String defaultValue) {
        return SharedPreferencesUtil.readString(prefs(), key, defaultValue);
    }
}
