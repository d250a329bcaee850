package com.oblatia.framework.biz.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String helpers of the older modules.
 */
public class StringToolUtils {
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    /**
     * The parts joined into one string (null parts as "null").
     */
    public static String buildString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String concat(Object... parts) {
        return buildString(parts);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Whether the string is null, empty, blank or the word "null".
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /**
     * The text without HTML tags and entities for spaces.
     */
    public static String filterHtml(String s) {
        if (s == null) {
            return "";
        }
        return HTML_TAG.matcher(s).replaceAll("").replace("&nbsp;", " ").trim();
    }

    /**
     * The text without HTML and line breaks.
     */
    public static String filterText(String s) {
        return filterHtml(s).replace("\r", "").replace("\n", "");
    }

    /**
     * The text without HTML, line breaks and surrounding blanks.
     */
    public static String cleanText(String s) {
        return filterText(s).trim();
    }

    /**
     * The query parameters of a URL.
     */
    public static Map<String, String> parseUrl(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return map;
        }
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                map.put(pair, "");
            }
        }
        return map;
    }

    public static JSONObject toJson(Map<String, String> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * A password of 6-16 letters, digits and the usual signs (printable ASCII); when it is not
     * and showToast is set, the user is told why.
     */
    public static boolean checkPassword(Context context, String password, boolean showToast) {
        String message = null;
        if (TextUtils.isEmpty(password)) {
            message = "请输入密码";
        } else if (password.length() < 6 || password.length() > 16) {
            message = "密码需要6-16位哦~";
        } else if (!password.matches("[\\x21-\\x7e]+")) {
            message = "密码只能包含字母、数字和符号哦~";
        }
        if (message != null && showToast && context != null) {
            ToastUtils.showToast(context, message);
        }
        return message == null;
    }
}
