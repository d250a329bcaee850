package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.framework.entry.QuavolixFramework;

import java.util.Map;

/**
 * The application's key-value store: values kept in a preference file ("filestore" unless a file
 * name is given), read back with the default when absent. Numbers are read back whatever number
 * type they were written with. The many names are the ones the modules use for the same
 * operations: set/put/save/write store, get/read/load read.
 */
public class FileStoreProxy {
    private static final String DEFAULT_FILE = "filestore";
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static SharedPreferences prefs(String file) {
        Context context = sContext != null ? sContext : QuavolixFramework.getContext();
        if (context == null) {
            throw new IllegalStateException("FileStoreProxy used before init");
        }
        return context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    private static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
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

    private static Object raw(String file, String key) {
        Map<String, ?> all = prefs(file).getAll();
        return all.get(key);
    }

    private static boolean readBoolean(String file, String key, boolean defaultValue) {
        Object v = raw(file, key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        } else if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        } else if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return defaultValue;
    }

    private static Number number(Object v) {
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

    private static int readInt(String file, String key, int defaultValue) {
        Number n = number(raw(file, key));
        return n == null ? defaultValue : n.intValue();
    }

    private static long readLong(String file, String key, long defaultValue) {
        Number n = number(raw(file, key));
        return n == null ? defaultValue : n.longValue();
    }

    private static float readFloat(String file, String key, float defaultValue) {
        Number n = number(raw(file, key));
        return n == null ? defaultValue : n.floatValue();
    }

    private static String readString(String file, String key, String defaultValue) {
        Object v = raw(file, key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static boolean contains(String key) {
        return prefs(null).contains(key);
    }

    public static void remove(String key) {
        prefs(null).edit().remove(key).apply();
    }

    /**
     * Empties the store file of that name.
     */
    public static void clearFile(String file) {
        prefs(file).edit().clear().apply();
    }

    /**
     * Reads a string from the named file (the default file for null).
     */
    public static String getStringOrDefault(String key, String defaultValue, String file) {
        return readString(file, key, defaultValue);
    }

    public static void setStringOrDefault(String key, String value, String file) {
        put(file, key, value);
    }

    public static void setValue(String key, boolean value) {
        put(null, key, value);
    }
    public static void setValue(String key, int value) {
        put(null, key, value);
    }
    public static void setValue(String key, long value) {
        put(null, key, value);
    }
    public static void setValue(String key, float value) {
        put(null, key, value);
    }
    public static void setValue(String key, String value) {
        put(null, key, value);
    }
    public static void putValue(String key, boolean value) {
        put(null, key, value);
    }
    public static void putValue(String key, int value) {
        put(null, key, value);
    }
    public static void putValue(String key, long value) {
        put(null, key, value);
    }
    public static void putValue(String key, float value) {
        put(null, key, value);
    }
    public static void putValue(String key, String value) {
        put(null, key, value);
    }
    public static void saveValue(String key, boolean value) {
        put(null, key, value);
    }
    public static void saveValue(String key, int value) {
        put(null, key, value);
    }
    public static void saveValue(String key, long value) {
        put(null, key, value);
    }
    public static void saveValue(String key, float value) {
        put(null, key, value);
    }
    public static void saveValue(String key, String value) {
        put(null, key, value);
    }
    public static void setBooleanValue(String key, boolean value) {
        put(null, key, value);
    }
    public static void setBoolean(String key, boolean value) {
        put(null, key, value);
    }
    public static void putBoolean(String key, boolean value) {
        put(null, key, value);
    }
    public static void saveBoolean(String key, boolean value) {
        put(null, key, value);
    }
    public static void writeBoolean(String key, boolean value) {
        put(null, key, value);
    }
    public static void saveBooleanValue(String key, boolean value) {
        put(null, key, value);
    }
    public static void setIntValue(String key, int value) {
        put(null, key, value);
    }
    public static void setInt(String key, int value) {
        put(null, key, value);
    }
    public static void putInt(String key, int value) {
        put(null, key, value);
    }
    public static void saveInt(String key, int value) {
        put(null, key, value);
    }
    public static void setLongValue(String key, long value) {
        put(null, key, value);
    }
    public static void setLong(String key, long value) {
        put(null, key, value);
    }
    public static void putLong(String key, long value) {
        put(null, key, value);
    }
    public static void saveLong(String key, long value) {
        put(null, key, value);
    }
    public static void writeLong(String key, long value) {
        put(null, key, value);
    }
    public static void putLongInDefault(String key, long value) {
        put(null, key, value);
    }
    public static void setStringValue(String key, String value) {
        put(null, key, value);
    }
    public static void setString(String key, String value) {
        put(null, key, value);
    }
    public static void putString(String key, String value) {
        put(null, key, value);
    }
    public static void saveString(String key, String value) {
        put(null, key, value);
    }
    public static void writeString(String key, String value) {
        put(null, key, value);
    }
    public static boolean getValue(String key, boolean defaultValue) {
        return readBoolean(null, key, defaultValue);
    }
    public static int getValue(String key, int defaultValue) {
        return readInt(null, key, defaultValue);
    }
    public static long getValue(String key, long defaultValue) {
        return readLong(null, key, defaultValue);
    }
    public static float getValue(String key, float defaultValue) {
        return readFloat(null, key, defaultValue);
    }
    public static String getValue(String key, String defaultValue) {
        return readString(null, key, defaultValue);
    }
    public static boolean get(String key, boolean defaultValue) {
        return readBoolean(null, key, defaultValue);
    }
    public static int get(String key, int defaultValue) {
        return readInt(null, key, defaultValue);
    }
    public static long get(String key, long defaultValue) {
        return readLong(null, key, defaultValue);
    }
    public static float get(String key, float defaultValue) {
        return readFloat(null, key, defaultValue);
    }
    public static String get(String key, String defaultValue) {
        return readString(null, key, defaultValue);
    }
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return readBoolean(null, key, defaultValue);
    }
    public static boolean getBoolean(String key, boolean defaultValue) {
        return readBoolean(null, key, defaultValue);
    }

    /** A boolean from the named file (the default file for null). */
    public static boolean getBoolean(String key, String file, boolean defaultValue) {
        return readBoolean(file, key, defaultValue);
    }
    public static boolean readBoolean(String key, boolean defaultValue) {
        return readBoolean(null, key, defaultValue);
    }
    public static boolean loadBoolean(String key, boolean defaultValue) {
        return readBoolean(null, key, defaultValue);
    }
    public static int getIntValue(String key, int defaultValue) {
        return readInt(null, key, defaultValue);
    }
    public static int getInt(String key, int defaultValue) {
        return readInt(null, key, defaultValue);
    }
    public static int loadInt(String key, int defaultValue) {
        return readInt(null, key, defaultValue);
    }
    public static long getLongValue(String key, long defaultValue) {
        return readLong(null, key, defaultValue);
    }
    public static long getLong(String key, long defaultValue) {
        return readLong(null, key, defaultValue);
    }
    public static long readLong(String key, long defaultValue) {
        return readLong(null, key, defaultValue);
    }
    public static long loadLong(String key, long defaultValue) {
        return readLong(null, key, defaultValue);
    }
    public static long getLongInDefault(String key, long defaultValue) {
        return readLong(null, key, defaultValue);
    }
    public static String getString(String key, String defaultValue) {
        return readString(null, key, defaultValue);
    }
    public static String getStringValue(String key, String defaultValue) {
        return readString(null, key, defaultValue);
    }
    public static String readString(String key, String defaultValue) {
        return readString(null, key, defaultValue);
    }
    public static String getValue(String key) {
        return readString(null, key, null);
    }
    public static String getString(String key) {
        return readString(null, key, null);
    }
    public static String getStringValue(String key) {
        return readString(null, key, null);
    }
    public static String readString(String key) {
        return readString(null, key, null);
    }
    public static String loadValue(String key) {
        return readString(null, key, null);
    }

}
