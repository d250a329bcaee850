package com.oblatia.pregnancy.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

/**
 * 孕期主模块的字符串工具
 */
public class StringToolUtils {

    /**
     * 把各项依次拼成一个字符串，null拼为"null"
     */
    public static String concat(Object... items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String buildString(Object... items) {
        return concat(items);
    }

    /**
     * 按给定的顺序拼接，分隔符由调用方作为一项传入
     */
    public static String join(Object... items) {
        return concat(items);
    }

    public static String asString(Object value) {
        return String.valueOf(value);
    }

    public static String stringOf(Object value) {
        return String.valueOf(value);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * null、空白或"null"都算空
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * 两个都为null时相等
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 网页地址后要追加的用户参数：token与用户id
     */
    public static String appendUserParams(String url, String authToken, int userId) {
        String separator = url != null && url.contains("?") ? "&" : "?";
        return concat(separator, "auth_token=", authToken == null ? "" : authToken, "&user_id=", userId);
    }

    /**
     * 字符串列表转为json数组
     */
    public static JSONArray toJSONArray(List<String> items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (String item : items) {
                array.put(item);
            }
        }
        return array;
    }

    /**
     * Map转为json对象，值为null的项也保留
     */
    public static JSONObject toJson(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * 32位小写的md5
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
