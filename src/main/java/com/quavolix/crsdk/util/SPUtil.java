package com.quavolix.crsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.entry.QuavolixFramework;

/**
 * 广告模块的本地参数：按用户保存（每个用户一份）与按应用保存两类。
 * 值的类型由默认值决定（String、Integer、Long、Float、Boolean），取出后由调用方转换
 */
public class SPUtil {

    private static final String APP_FILE = "cr_sdk_app";
    private static final String USER_FILE = "cr_sdk_user_";

    private static Context defaultContext() {
        return QuavolixFramework.getContext();
    }

    private static SharedPreferences getUserPreferences(Context context) {
        int userId = 0;
        try {
            UtilSaver saver = BeanManager.getInstance();
            if (saver != null) {
                userId = saver.getUserId(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getSharedPreferences(USER_FILE + userId, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(APP_FILE, Context.MODE_PRIVATE);
    }

    public static Object getUserParam(String key, Object defaultValue) {
        return getUserParam(defaultContext(), key, defaultValue);
    }

    public static Object getUserParam(Context context, String key, Object defaultValue) {
        return get(getUserPreferences(context), key, defaultValue);
    }

    public static void setUserParam(String key, Object value) {
        setUserParam(defaultContext(), key, value);
    }

    public static void setUserParam(Context context, String key, Object value) {
        put(getUserPreferences(context), key, value);
    }

    public static Object getAppParam(Context context, String key, Object defaultValue) {
        return get(getAppPreferences(context), key, defaultValue);
    }

    public static void setAppParam(String key, Object value) {
        put(getAppPreferences(defaultContext()), key, value);
    }

    private static Object get(SharedPreferences sp, String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    private static void put(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
