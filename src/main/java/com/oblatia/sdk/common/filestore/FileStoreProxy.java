package com.oblatia.sdk.common.filestore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value settings kept in the app's preferences (file "filestore" unless a file name is
 * given). The context comes from {@link #init(Context)}, or else from the running application.
 */
public class FileStoreProxy {

    public static final String DEFAULT_FILE = "filestore";
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static Context context() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) context = (Context) app;
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return context;
    }

    private static SharedPreferences sp(String file) {
        Context c = context();
        if (c == null) throw new IllegalStateException("FileStoreProxy used before the application exists");
        return c.getSharedPreferences(file == null || file.length() == 0 ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    // ---------------- text ----------------

    public static String getString(String key, String def, String file) {
        try {
            return sp(file).getString(key, def);
        } catch (ClassCastException e) {
            Object v = sp(file).getAll().get(key);
            return v == null ? def : String.valueOf(v);
        }
    }

    public static String getString(String key, String def) {
        return getString(key, def, null);
    }

    public static String getString(String key) {
        return getString(key, null, null);
    }

    public static String getStringOrDefault(String key, String def, String file) {
        return getString(key, def, file);
    }

    public static String getStringValue(String key) {
        return getString(key, null, null);
    }

    public static String getStringValue(String key, String def) {
        return getString(key, def, null);
    }

    public static String getValue(String key) {
        return getString(key, null, null);
    }

    public static String getValue(String key, String def) {
        return getString(key, def, null);
    }

    public static String readString(String key, String def) {
        return getString(key, def, null);
    }

    public static String loadValue(String key) {
        return getString(key, null, null);
    }

    public static void setString(String key, String value, String file) {
        sp(file).edit().putString(key, value).apply();
    }

    public static void setString(String key, String value) {
        setString(key, value, null);
    }

    public static void putString(String key, String value) {
        setString(key, value, null);
    }

    public static void setStringValue(String key, String value) {
        setString(key, value, null);
    }

    public static void saveString(String key, String value) {
        setString(key, value, null);
    }

    public static void writeString(String key, String value) {
        setString(key, value, null);
    }

    public static void setValue(String key, String value) {
        setString(key, value, null);
    }

    public static void saveValue(String key, String value) {
        setString(key, value, null);
    }

    public static void putValue(String key, String value) {
        setString(key, value, null);
    }

    // ---------------- booleans ----------------

    public static boolean getBoolean(String key, boolean def) {
        try {
            return sp(null).getBoolean(key, def);
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(String.valueOf(sp(null).getAll().get(key)));
        }
    }

    public static boolean getBoolean(String key, String file, boolean def) {
        try {
            return sp(file).getBoolean(key, def);
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(String.valueOf(sp(file).getAll().get(key)));
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static boolean getBooleanValue(String key) {
        return getBoolean(key, false);
    }

    public static boolean readBoolean(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static boolean loadBoolean(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        sp(null).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void setBooleanValue(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void saveBooleanValue(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void writeBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void setValue(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void putValue(String key, boolean value) {
        setBoolean(key, value);
    }

    public static void saveValue(String key, boolean value) {
        setBoolean(key, value);
    }

    // ---------------- ints ----------------

    public static int getInt(String key, int def) {
        try {
            return sp(null).getInt(key, def);
        } catch (ClassCastException e) {
            try {
                return Integer.parseInt(String.valueOf(sp(null).getAll().get(key)));
            } catch (Exception e2) {
                return def;
            }
        }
    }

    public static int getIntValue(String key, int def) {
        return getInt(key, def);
    }

    public static int loadInt(String key, int def) {
        return getInt(key, def);
    }

    public static void setInt(String key, int value) {
        sp(null).edit().putInt(key, value).apply();
    }

    public static void putInt(String key, int value) {
        setInt(key, value);
    }

    public static void setIntValue(String key, int value) {
        setInt(key, value);
    }

    public static void saveInt(String key, int value) {
        setInt(key, value);
    }

    public static void setValue(String key, int value) {
        setInt(key, value);
    }

    public static void putValue(String key, int value) {
        setInt(key, value);
    }

    // ---------------- longs ----------------

    public static long getLong(String key, long def) {
        try {
            return sp(null).getLong(key, def);
        } catch (ClassCastException e) {
            try {
                return Long.parseLong(String.valueOf(sp(null).getAll().get(key)));
            } catch (Exception e2) {
                return def;
            }
        }
    }

    public static long getLongValue(String key, long def) {
        return getLong(key, def);
    }

    public static long readLong(String key, long def) {
        return getLong(key, def);
    }

    public static long loadLong(String key, long def) {
        return getLong(key, def);
    }

    public static long getLongInDefault(String key, long def) {
        return getLong(key, def);
    }

    public static void setLong(String key, long value) {
        sp(null).edit().putLong(key, value).apply();
    }

    public static void putLong(String key, long value) {
        setLong(key, value);
    }

    public static void setLongValue(String key, long value) {
        setLong(key, value);
    }

    public static void saveLong(String key, long value) {
        setLong(key, value);
    }

    public static void writeLong(String key, long value) {
        setLong(key, value);
    }

    public static void putLongInDefault(String key, long value) {
        setLong(key, value);
    }

    public static void setValue(String key, long value) {
        setLong(key, value);
    }

    // ---------------- other ----------------

    public static void remove(String key) {
        sp(null).edit().remove(key).apply();
    }

    /** Empties the given file (the default one when null). */
    public static void clearFile(String file) {
        sp(file).edit().clear().apply();
    }
}
