package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.entry.QuavolixFramework;

import java.util.Map;

/**
 * Static access to the application's shared preference file. Every operation takes the context,
 * the key and the value in the order its callers give them; numbers are read back whatever
 * number type they were written with.
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "quavolix_preferences";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : QuavolixFramework.getContext();
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    static void put(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    static Object raw(SharedPreferences prefs, String key) {
        Map<String, ?> all = prefs.getAll();
        return all.get(key);
    }

    static Number number(Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof String) {
            try {
                return Double.valueOf(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    static boolean readBoolean(SharedPreferences prefs, String key, boolean defaultValue) {
        Object v = raw(prefs, key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        } else if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        } else if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return defaultValue;
    }

    static String readString(SharedPreferences prefs, String key, String defaultValue) {
        Object v = raw(prefs, key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    private static void put(Context context, String key, Object value) {
        put(prefs(context), key, value);
    }

    private static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return readBoolean(prefs(context), key, defaultValue);
    }

    private static int readInt(Context context, String key, int defaultValue) {
        Number n = number(raw(prefs(context), key));
        return n == null ? defaultValue : n.intValue();
    }

    private static long readLong(Context context, String key, long defaultValue) {
        Number n = number(raw(prefs(context), key));
        return n == null ? defaultValue : n.longValue();
    }

    private static float readFloat(Context context, String key, float defaultValue) {
        Number n = number(raw(prefs(context), key));
        return n == null ? defaultValue : n.floatValue();
    }

    private static String readString(Context context, String key, String defaultValue) {
        return readString(prefs(context), key, defaultValue);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void remove(String key, Context context) {
        remove(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return readBoolean(context, key, defaultValue);
    }
    public static void saveBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }
    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }
    public static boolean getBoolean(String key, Context context, boolean defaultValue) {
        return readBoolean(context, key, defaultValue);
    }
    public static void saveBoolean(String key, Context context, boolean value) {
        put(context, key, value);
    }
    public static void putBoolean(String key, Context context, boolean value) {
        put(context, key, value);
    }
    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return readBoolean(context, key, defaultValue);
    }
    public static void saveBoolean(String key, boolean value, Context context) {
        put(context, key, value);
    }
    public static void putBoolean(String key, boolean value, Context context) {
        put(context, key, value);
    }
    public static int getInt(Context context, String key, int defaultValue) {
        return readInt(context, key, defaultValue);
    }
    public static void saveInt(Context context, String key, int value) {
        put(context, key, value);
    }
    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }
    public static int getInt(String key, Context context, int defaultValue) {
        return readInt(context, key, defaultValue);
    }
    public static void saveInt(String key, Context context, int value) {
        put(context, key, value);
    }
    public static void putInt(String key, Context context, int value) {
        put(context, key, value);
    }
    public static int getInt(String key, int defaultValue, Context context) {
        return readInt(context, key, defaultValue);
    }
    public static void saveInt(String key, int value, Context context) {
        put(context, key, value);
    }
    public static void putInt(String key, int value, Context context) {
        put(context, key, value);
    }
    public static long getLong(Context context, String key, long defaultValue) {
        return readLong(context, key, defaultValue);
    }
    public static void saveLong(Context context, String key, long value) {
        put(context, key, value);
    }
    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }
    public static long getLong(String key, Context context, long defaultValue) {
        return readLong(context, key, defaultValue);
    }
    public static void saveLong(String key, Context context, long value) {
        put(context, key, value);
    }
    public static void putLong(String key, Context context, long value) {
        put(context, key, value);
    }
    public static long getLong(String key, long defaultValue, Context context) {
        return readLong(context, key, defaultValue);
    }
    public static void saveLong(String key, long value, Context context) {
        put(context, key, value);
    }
    public static void putLong(String key, long value, Context context) {
        put(context, key, value);
    }
    public static float getFloat(Context context, String key, float defaultValue) {
        return readFloat(context, key, defaultValue);
    }
    public static void saveFloat(Context context, String key, float value) {
        put(context, key, value);
    }
    public static void putFloat(Context context, String key, float value) {
        put(context, key, value);
    }
    public static float getFloat(String key, Context context, float defaultValue) {
        return readFloat(context, key, defaultValue);
    }
    public static void saveFloat(String key, Context context, float value) {
        put(context, key, value);
    }
    public static void putFloat(String key, Context context, float value) {
        put(context, key, value);
    }
    public static float getFloat(String key, float defaultValue, Context context) {
        return readFloat(context, key, defaultValue);
    }
    public static void saveFloat(String key, float value, Context context) {
        put(context, key, value);
    }
    public static void putFloat(String key, float value, Context context) {
        put(context, key, value);
    }
    public static String getString(Context context, String key, String defaultValue) {
        return readString(context, key, defaultValue);
    }
    public static void saveString(Context context, String key, String value) {
        put(context, key, value);
    }
    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
    public static String getString(String key, Context context, String defaultValue) {
        return readString(context, key, defaultValue);
    }
    public static void saveString(String key, Context context, String value) {
        put(context, key, value);
    }
    public static void putString(String key, Context context, String value) {
        put(context, key, value);
    }
    public static String getString(String key, String defaultValue, Context context) {
        return readString(context, key, defaultValue);
    }
    public static void saveString(String key, String value, Context context) {
        put(context, key, value);
    }
    public static void putString(String key, String value, Context context) {
        put(context, key, value);
    }
    public static void putString3(String key, String value, Context context) {
        put(context, key, value);
    }
    public static void putInt3(String key, int value, Context context) {
        put(context, key, value);
    }
    public static void putLong3(String key, long value, Context context) {
        put(context, key, value);
    }
    public static void putBoolean3(String key, boolean value, Context context) {
        put(context, key, value);
    }
    public static String getString(String key, Context context) {
        return readString(context, key, "");
    }
    public static String getString4(String key, Context context) {
        return readString(context, key, "");
    }
    public static String getString(Context context, String key) {
        return readString(context, key, "");
    }

}
