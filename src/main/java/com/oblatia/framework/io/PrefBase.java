package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the modules' preference helpers: a preference file ("pref_base" unless a name is set)
 * with typed reads and writes.
 */
public class PrefBase {
    protected Context mContext;
    private String fileName = "pref_base";

    public PrefBase(Context context) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    protected SharedPreferences prefs() {
        return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void saveInt(String key, int value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void saveLong(String key, long value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void saveString(String key, String value) {
        SharedPreferencesUtil.put(prefs(), key, value);
    }

    public void putBoolean(String key, boolean value) {
        saveBoolean(key, value);
    }

    public void putInt(String key, int value) {
        saveInt(key, value);
    }

    public void putLong(String key, long value) {
        saveLong(key, value);
    }

    public void putString(String key, String value) {
        saveString(key, value);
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

    public String getString(String key, String defaultValue) {
        return SharedPreferencesUtil.readString(prefs(), key, defaultValue);
    }
}
