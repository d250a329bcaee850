/*
 * Reads server-side switches that DoorPref stores as one JSON string per door name. In that
 * string, "status" holds the on/off flag and "data" holds extra fields. getDoorData parses the
 * "data" object and feeds getDoorValue, getDoorValueAs and getDoorObject. The boolean readers go
 * straight to "status" through getDoorBooleanOrDefault. Parse errors are caught and turned into
 * fallbacks rather than thrown.
 */
package com.velmefen.seeyou.ui.activity.community.door;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.door.DoorCallback;
import com.oblatia.app.common.door.DoorPref;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;

import java.util.HashMap;

/**
 * 后台开关
 */
public class CommunityDoorHelper {
    public static HashMap<String, DoorCallback> callbacks = new HashMap<>();
    public static final String KEY_STATUS = "status";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    public static final String KEY_MESSAGE = "message";

    /**
     * 获取扩展字段
     *
     * @param context  上下文
     * @param doorName 开关名字
     * @param key      键
     * @return 取不到 data 时返回新建的 Object
     */

    public static Object getDoorValue(@NonNull Context context, String doorName, String key) {
        // Returns a fresh Object when "data" is missing, but null when "data" exists without the
        // key, so callers must tell the two apart.
        Object obj = new Object();
        JSONObject jsb = getDoorData(context, doorName);
        if (jsb != null) {
            obj = jsb.get(key);
        }
        return obj;
    }

    /**
     * 根据指定类型获取扩展字段的值
     *
     * @param context
     * @param doorName
     * @param key
     * @param defaultValue 指定类型变量，用于确定返回值类型
     * @return 取不到值时返回 defaultValue
     */
    public static <T> T getDoorValueAs(@NonNull Context context, @NonNull String doorName, String key, @NonNull T defaultValue) {
        try {
            Object obj = null;
            JSONObject jsb = getDoorData(context, doorName);
            if (jsb != null) {
                obj = jsb.get(key);
                if (obj != null) {
                    Class tag = obj.getClass();
                    Class twoTag = defaultValue.getClass();
                    // Numbers are converted to the default's type only for Long and Double.
                    // Example: data {"limit":5} with defaultValue 10L reads Integer 5, which
                    // becomes 5L and is returned.
                    if (obj instanceof Number && twoTag == Long.class) {
                        obj = ((Number) obj).longValue();
                    } else if (obj instanceof Number && twoTag == Double.class) {
                        obj = ((Number) obj).doubleValue();
                    }
                    if (tag == String.class || Double.class == tag || Integer.class == tag || Long.class == tag
                            || Boolean.class == tag || Float.class == tag) {
                        defaultValue = (T) obj;
                    } else if (tag == JSONObject.class) {
                        obj = JSON.toJavaObject((JSONObject) obj, twoTag);
                    } else if (tag == JSONArray.class) {
                        obj = JSON.toJavaObject((JSONArray) obj, twoTag);
                    }

                }
            }
            // Any non-null value found replaces the default, including mapped beans. If a
            // conversion throws, the empty catch keeps the default unchanged.
            if (null != obj) defaultValue = (T) obj;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 获取扩展字段data ，以JSON返回值
     *
     * @param context  上下文
     * @param doorName 开关名字
     * @return 开关未配置时为空的 JSONObject
     */
    public static JSONObject getDoorData(@NonNull Context context, @NonNull String doorName) {
        // Starts as an empty object, so unset or blank switches and parse failures give an empty
        // result. When the JSON has no "data" key, getJSONObject yields null instead.
        JSONObject jsbData = new JSONObject();
        try {
            String value = DoorPref.getValue(doorName, context);
            if (!TextUtils.isEmpty(value)) {
                JSONObject jsb = JSON.parseObject(value);
                jsbData = jsb.getJSONObject(KEY_DATA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsbData;
    }


    /**
     * 获取扩展字段data ，以JavaBean返回值
     *
     * @param context  上下文
     * @param doorName 开关名字
     * @return 返回自定义JavaBean 对象，异常时为 null
     */
    public static <T> T getDoorObject(@NonNull Context context, @NonNull String doorName, Class<T> tClass) {
        T value = null;
        try {
            JSONObject jsbData = getDoorData(context, doorName);
            if (jsbData != null) {
                // The data object is serialised back to text and parsed into tClass. The result is
                // null when "data" is absent or mapping fails.
                String data = jsbData.toJSONString();
                value = JSON.parseObject(data, tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 判断资源开关，默认为false
     *
     * @param context
     * @param doorName
     */
    public static boolean getDoorBoolean(@NonNull Context context, @NonNull String doorName) {
        return getDoorBooleanOrDefault(context, doorName, false);
    }

    /**
     * 判断资源开关
     *
     * @param context
     * @param doorName
     * @param defaultBool 开关未配置或解析异常时的默认状态
     */
    public static boolean getDoorBooleanOrDefault(@NonNull Context context, @NonNull String doorName, boolean defaultBool) {
        try {
            String value = DoorPref.getValue(doorName, context);
            if (!StringUtil.isEmpty(value)) {
                JSONObject jsb = JSON.parseObject(value);
                // A missing "status" makes getBoolean return null, and unboxing it throws inside
                // the try, so the default is returned.
                boolean status = jsb.getBoolean(KEY_STATUS);
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultBool;
    }

    /**
     * 是否允许分享(若开关打开，则不允许分享)
     *
     * @return
     */
    public static boolean isShareEnabled() {
        // Inverts the "share_disable" switch, so an unconfigured switch leaves sharing enabled.
        return !getDoorBoolean(QuavolixFramework.getContext(), "share_disable");
    }
}
