package com.oblatia.sdk.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * String, number and JSON helpers shared by every module. Short names are the ones the callers use.
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,11}$");
    private static final Pattern INTEGER = Pattern.compile("^-?\\d+$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    // ---------------- emptiness ----------------

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /** True for null, blank text and the literal "null". */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    /** True for null or text made only of white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String toSafeString(String s) {
        return s == null ? "" : s;
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    // ---------------- comparing ----------------

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean isMatch(String s, String regex) {
        return s != null && regex != null && Pattern.compile(regex).matcher(s).matches();
    }

    public static boolean containsWhitespace(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) return true;
        }
        return false;
    }

    public static boolean containsBlank(String s) {
        return containsWhitespace(s);
    }

    // ---------------- building ----------------

    /** Joins the string forms of all parts; null parts add nothing. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object o : parts) {
                if (o != null) sb.append(o);
            }
        }
        return sb.toString();
    }

    public static String buildString(Object... parts) {
        return concat(parts);
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String valueOf(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static String valueOf(int i) {
        return String.valueOf(i);
    }

    public static String intToString(int i) {
        return String.valueOf(i);
    }

    public static String leftPad(String s, int size, char pad) {
        String str = s == null ? "" : s;
        StringBuilder sb = new StringBuilder();
        for (int i = str.length(); i < size; i++) sb.append(pad);
        return sb.append(str).toString();
    }

    public static String padString(String s, int size, char pad) {
        return leftPad(s, size, pad);
    }

    /** Counts above ten thousand are shown as "1.2万". */
    public static String numberToText(int n) {
        if (n < 10000) return String.valueOf(n);
        int tenths = n / 1000;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + "万";
    }

    public static String getCountString(int n) {
        return numberToText(n);
    }

    /** Splits on the literal separator; null for null input. */
    public static String[] split(String s, String sep) {
        if (s == null) return null;
        if (sep == null || sep.length() == 0) return new String[]{s};
        List<String> out = new ArrayList<String>();
        int from = 0, at;
        while ((at = s.indexOf(sep, from)) >= 0) {
            out.add(s.substring(from, at));
            from = at + sep.length();
        }
        out.add(s.substring(from));
        return out.toArray(new String[out.size()]);
    }

    public static String truncate(String s, int max) {
        if (s == null || s.length() <= max) return s;
        return s.substring(0, Math.max(0, max));
    }

    public static String subString(String s, int max) {
        return truncate(s, max);
    }

    /** Cuts the text so that its length as measured by {@link #getLength} stays within max. */
    public static String subStringByLength(String s, int max) {
        if (s == null) return null;
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) > 127 ? 2 : 1;
            if (len > max) return s.substring(0, i);
        }
        return s;
    }

    /** Length where a character outside ASCII counts twice. */
    public static int getLength(String s) {
        if (s == null) return 0;
        int len = 0;
        for (int i = 0; i < s.length(); i++) len += s.charAt(i) > 127 ? 2 : 1;
        return len;
    }

    public static int getStringLength(String s) {
        return getLength(s);
    }

    public static int getCharCount(String s) {
        return getLength(s);
    }

    public static String getFileName(String path) {
        if (path == null) return null;
        int q = path.indexOf('?');
        String p = q >= 0 ? path.substring(0, q) : path;
        int slash = p.lastIndexOf('/');
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    /** Today plus the given number of days, as yyyy-MM-dd. */
    public static String getDateString(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    public static String getUrlParam(String url, String key) {
        if (url == null || key == null) return null;
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------- numbers ----------------

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s.trim()).matches();
    }

    public static boolean isNumeric(String s) {
        return s != null && DIGITS.matcher(s).matches();
    }

    public static boolean isInteger(String s) {
        return s != null && INTEGER.matcher(s.trim()).matches();
    }

    public static boolean isLetterAndDigit(String s) {
        return s != null && s.matches("^[A-Za-z0-9]+$");
    }

    /** Parses an int; text that is not a number gives 0. */
    public static int toInt(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    public static int parseInt(String s) {
        return toInt(s);
    }

    public static int stringToInt(String s) {
        return toInt(s);
    }

    public static long toLong(String s) {
        if (s == null) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    public static long parseLong(String s) {
        return toLong(s);
    }

    public static float toFloat(String s) {
        if (s == null) return 0f;
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static Float parseNumber(String s) {
        return toFloat(s);
    }

    public static boolean toBoolean(String s) {
        return s != null && ("true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()));
    }

    public static boolean parseBoolean(String s) {
        return toBoolean(s);
    }

    public static boolean isTrue(String s) {
        return toBoolean(s);
    }

    // ---------------- formats ----------------

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isPhone(String s) {
        return isPhoneNumber(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isQQNumber(String s) {
        return s != null && QQ.matcher(s.trim()).matches();
    }

    // ---------------- URLs ----------------

    /** Addresses that the app refuses to open in its web view. */
    public static boolean isBlockedUrl(String url) {
        if (url == null) return false;
        String u = url.trim().toLowerCase(Locale.US);
        return u.startsWith("javascript:") || u.startsWith("data:") || u.startsWith("file:///data/");
    }

    public static boolean isJsShareUrl(String url) {
        return url != null && url.contains("share=js");
    }

    public static boolean isShareHiddenUrl(String url) {
        return url != null && (url.contains("hide_share=1") || url.contains("share=0"));
    }

    public static boolean isTaobaoItemUrl(String url) {
        return url != null && (url.contains("item.taobao.com") || url.contains("h5.m.taobao.com/awp/core/detail"));
    }

    public static boolean isTmallItemUrl(String url) {
        return url != null && (url.contains("detail.tmall.com") || url.contains("detail.m.tmall.com"));
    }

    public static boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) return false;
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------- JSON ----------------

    public static String getJsonString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) return "";
        return json.optString(key, "");
    }

    public static String getString(JSONObject json, String key) {
        return getJsonString(json, key);
    }

    public static int getJsonIntOrDefault(JSONObject json, String key, int def) {
        if (json == null || key == null || !json.has(key)) return def;
        try {
            return json.getInt(key);
        } catch (Exception e) {
            return toInt(json.optString(key));
        }
    }

    public static int getJsonInt(JSONObject json, String key) {
        return getJsonIntOrDefault(json, key, 0);
    }

    public static int getInt(JSONObject json, String key) {
        return getJsonInt(json, key);
    }

    public static boolean getJsonBoolean(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key)) return false;
        Object v = json.opt(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return toBoolean(String.valueOf(v));
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getJsonBoolean(json, key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) array.put(s);
        }
        return array;
    }

    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        return json;
    }

}
