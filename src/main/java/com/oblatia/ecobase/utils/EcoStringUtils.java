/*
 * Static helpers that turn URLs, JSON text and resources into maps, bundles, strings and numbers.
 * Most of them catch their own exceptions and return a fallback such as null, "", 0 or a partly
 * filled result. URL parsing goes through parseUri. The JSON helpers read a query parameter named
 * "params" whose value is a JSON object, and getParamValue, getParamInt and parseJsonToSortedMap
 * all build on parseParamsJson. The three build methods put "page" and the build environment in
 * first and then copy the JSON fields, so a JSON field with the same name replaces them. Resource
 * lookups use the framework's global context and give empty values when it is null.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcoStringUtils extends StringUtils {

    public static final String EMPTY = "";
    public static final String COMMA = ",";
    public static final String EQUALS = "=";
    public static final String QUESTION_MARK = "?";
    public static final String AMPERSAND = "&";
    public static final String COLON = ":";
    public static final String SEMICOLON = ";";
    public static final String SLASH = "/";
    public static final String HTTPS = "https";
    public static final String HTTP = "http";
    public static final String GET = "get";
    public static final String POST = "post";

    /**
     * Appends a space after every delimiter, then splits on it, so "a,b" gives "a" and " b": the
     * delimiter is dropped and each later piece starts with a space. split reads delimiter as a
     * regular expression, while replace matches it literally. A null str returns null.
     */
    public static String[] splitKeepDelimiter(String str, String delimiter) {
        String[] result = null;
        try {
            if (str != null) {
                String addedSpaceStr = str.replace(delimiter, delimiter + " ");
                result = addedSpaceStr.split(delimiter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 when the key is absent or its value can't be read as a long; the exception is
     * printed and swallowed, and a null json ends in the same catch.
     */
    public static long optLong(JSONObject json, String name) {
        long result = 0;
        try {
            if (json.has(name)) {
                result = json.getLong(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same fallback rules as optLong, giving 0.0 for a missing or unreadable value.
     */
    public static double optDouble(JSONObject json, String name) {
        double result = 0;
        try {
            if (json.has(name)) {
                result = json.getDouble(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only a leading "https" is swapped; any "https" in the path or query is kept. A null url is
     * caught and returned as null.
     */
    public static String replaceHttpsWithHttp(String url) {
        try {
            if (url.startsWith(HTTPS)) {
                url = HTTP + url.substring(HTTPS.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 解析url参数,返回Map
     *
     * @param url
     * @return
     */
    public static Map<String, String> parseQueryParams(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = parseUri(url);
        // LinkedHashMap keeps the order in which keys first appear; a repeated key keeps its first
        // position but takes the last value.
        Map<String, String> params = new LinkedHashMap<>();
        try {
            String query = uri.getQuery();
            if (!isEmpty(query)) {
                String[] paramArr = query.split(AMPERSAND);
                for (String param : paramArr) {
                    // A parameter with no "=" is skipped and parsing goes on with the next one.
                    int idx = param.indexOf(EQUALS);
                    if (idx < 0) {
                        continue;
                    }
                    // Only the key is URL-decoded; the value stays as getQuery returned it.
                    // Everything after the first "=" is the value, so "a=1=2" gives key "a" and
                    // value "1=2".
                    String key = URLDecoder.decode(param.substring(0, idx), "UTF-8");
                    String value = param.substring(idx + 1);
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            // On an exception, such as a bad escape that URLDecoder rejects, the error is logged
            // and the pairs read so far are returned.
            LogUtils.error(e.getLocalizedMessage());
        }
        return params;
    }


    /**
     * 解析url为Uri对象
     *
     * @param url
     * @return
     */
    public static Uri parseUri(String url) {
        // No null check here; the callers in this class test url before calling it.
        return Uri.parse(url);

    }

    /**
     * 解析url的params的json参数
     *
     * @param url
     * @return
     */
    public static JSONObject parseParamsJson(String url) {
        if (url == null) {
            return null;
        }
        // json stays null when the url has no "params" value, the value is empty, or any step
        // throws, for example on malformed JSON.
        JSONObject json = null;
        try {
            Uri uri = parseUri(url);
            // The value under "params" in the map from WebViewUrlUitl.getParamMap must be JSON
            // object text, as in ?params={"id":5}.
            String params = WebViewUrlUitl.getParamMap(uri).get("params");
            if (!TextUtils.isEmpty(params)) {
                json = new JSONObject(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getParamValue(String key, String url) {
        // Returns "" for an empty key or url, a url without usable params JSON, or a missing
        // field.
        String value = "";
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return value;
        }
        try {
            JSONObject json = parseParamsJson(url);
            if (json != null) {
                // JSONObject.getString coerces non-string values, so {"id":5} yields "5".
                value = getJsonStringSafe(json, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 解析请求参数为有序的treemap
     * @param url
     * @return
     */
    public static TreeMap<String, String> parseJsonToSortedMap(String url) {
        // Never null: an empty url or missing params give an empty map.
        TreeMap<String, String> result = new TreeMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        try {
            JSONObject json = parseParamsJson(url);
            if (json != null) {
                Iterator<String> iter = json.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Each value is stored through toString, so numbers keep their decimal form
                    // and a nested object becomes its JSON text; TreeMap orders keys by natural
                    // String order, so "b","a" iterate as "a","b".
                    result.put(key, json.get(key).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析请求参数为有序的treemap
     * @param url
     * @return
     */
    public static TreeMap<String, String> parseQueryToSortedMap(String url) {
        // Same split rules as parseQueryParams, but keys are not decoded. A pair lacking "=" is
        // skipped. A url with no query throws; the exception is swallowed and returns what was
        // collected so far.
        TreeMap<String, String> result = new TreeMap<>();
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String query = uri.getQuery();
                String[] tempArr = query.split("&");
                for (String param : tempArr) {
                    int idx = param.indexOf("=");
                    if (idx < 0) {
                        continue;
                    }
                    String key = param.substring(0, idx);
                    String value = param.substring(idx + 1);
                    // Keys sort in natural String order and a repeated key keeps its last value.
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * map转换为url query
     *
     * @return
     */
    public static String joinQueryString(Map<String, String> map) {
        // isFirst puts "&" only between pairs, so {a=1, b=2} gives "a=1&b=2" and an empty map
        // gives "". Pairs are joined without encoding, in the map's iteration order, and a null
        // value becomes the text "null".
        boolean isFirst = true;
        String queryStr = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (isFirst) {
                isFirst = false;
            } else {
                queryStr += AMPERSAND;
            }
            queryStr += entry.getKey() + EQUALS + entry.getValue();
        }
        return queryStr;
    }

    /**
     * @param key
     * @param url
     * @return
     */
    public static int getParamInt(String key, String url) {
        int result = 0;
        // The raw text comes from the "params" JSON through getParamValue, so a missing key or url
        // gives "" and then 0.
        String strInt = getParamValue(key, url);
        // isDigitsOnly rejects a leading minus sign, so negative values give 0. A digit string
        // beyond the int range also gives 0.
        if (!TextUtils.isEmpty(strInt) && TextUtils.isDigitsOnly(strInt)) {
            try {
                result = Integer.valueOf(strInt);
            } catch (NumberFormatException e) {
                result = 0;
            }
        }
        return result;
    }

    public static Bundle buildBundle(String paramStr, String page) {
        Bundle bundle = new Bundle();
        // page and env go in first; a JSON field named "page" or "env" overwrites them.
        bundle.putString("page", page);
        bundle.putString("env", BuildTypeUtils.getBuildEnv());
        try {
            if (!StringUtils.isEmpty(paramStr)) {
                JSONObject paramJson = new JSONObject(paramStr);
                Iterator<String> iterator = paramJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = paramJson.get(key);
                    // Only String, Integer, Boolean, Double, Float and Long values are copied;
                    // nested objects, arrays and JSON null are skipped. A Float is widened and
                    // stored with putDouble.
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else if (value instanceof Float) {
                        bundle.putDouble(key, ((Float) value).floatValue());
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the constructor, so the bundle then holds only page and env.
            e.printStackTrace();
        }
        return bundle;
    }

    public static String buildJsonParams(String paramstr, String page) {
        // A raw map lets the JSON values keep their parsed types, such as numbers and nested
        // objects, until JSONUtils.mapToJson serializes them.
        Map paramMap = new HashMap();
        paramMap.put("page", page);
        paramMap.put("env", BuildTypeUtils.getBuildEnv());
        try {
            JSONObject paramJson = new JSONObject(paramstr);
            Iterator<String> iterator = paramJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                paramMap.put(key, paramJson.get(key));
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and skipped, leaving only page and env in the output; a
            // JSON field with either name replaces it.
            e.printStackTrace();
        }
        return JSONUtils.mapToJson(paramMap, false);
    }

    public static Map<String, String> buildParamMap(String paramstr, String page) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", page);
        paramMap.put("env", BuildTypeUtils.getBuildEnv());
        try {
            JSONObject paramJson = new JSONObject(paramstr);
            Iterator<String> iterator = paramJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = paramJson.get(key);
                // String.valueOf flattens each value, so 5 becomes "5", true becomes "true" and a
                // nested object becomes its JSON text.
                paramMap.put(key, String.valueOf(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramMap;
    }

    public static String getUriCallParam(String key, Bundle bundle) {
        try {
            // Reads two levels of JSON text: the bundle string "uri-call-param" is an object whose
            // "params" field is itself a JSON string, so {"params":"{\"id\":7}"} with key "id"
            // returns "7".
            String uri_call = bundle.getString("uri-call-param");
            if (!StringUtils.isEmpty(uri_call)) {
                JSONObject uriJson = new JSONObject(uri_call);
                // getString throws when "params" is missing; the catch turns that, like every
                // other failure or a missing key, into "".
                String params = uriJson.getString("params");
                if (!StringUtils.isEmpty(params)) {
                    JSONObject paramJson = new JSONObject(params);
                    if (paramJson.has(key)) {
                        Object object = paramJson.get(key);
                        if (object != null) {
                            // Both branches give the value's decimal or toString text.
                            if (object instanceof Integer) {
                                Integer value = (Integer) object;
                                return "" + value;
                            } else {
                                return object.toString();

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public static Bundle toBundle(Map<String, String> map) {
        Bundle args = new Bundle();
        // A null map gives an empty Bundle; every value is stored as a String.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null) {
                    args.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        return args;
    }

    public static String padLeftWithZeros(int number, int length) {
        // "000" is returned whenever number or length is not positive, whatever length asks for.
        String result = "000";

        if (number > 0 && length > 0) {
            result = String.valueOf(number);
            String prefix = "0";
            // Zeros are only added, never cut: (7, 3) gives "007", (7, 5) gives "00007" and (1234,
            // 3) stays "1234".
            while (result.length() < length) {
                result = prefix + result;
            }
        }
        return result;
    }

    public static String getResString(int id) {
        return getResourceString(id);
    }

    public static String getResourceString(int id) {
        Context context = QuavolixFramework.getContext();
        String str = "";
        // When QuavolixFramework has no context, "" is returned without looking up id; an unknown
        // id throws Resources.NotFoundException from getString.
        if (context != null) {
            str = context.getResources().getString(id);
        }
        return str;
    }

    public static String[] getResStringArray(int id) {
        Context context = QuavolixFramework.getContext();
        String[] arrlist = new String[]{};
        // With no context the result is an empty array, not null.
        if (context != null) {
            arrlist = context.getResources().getStringArray(id);
        }

        return arrlist;
    }

    public static String emptyIfNull(String str) {
        // TextUtils.isEmpty covers both null and "", so the result is never null.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    public static String floatToString(float f) {
        String result = String.valueOf(f);
        // Drops a ".0" fraction only: 2.0f gives "2", 2.5f stays "2.5", and "1.0E10" is kept
        // because its fraction part is "0E10".
        String[] arr = result.split("\\.");
        if (arr != null && arr.length == 2) {
            if (arr[1].equals("0")) {
                result = arr[0];
            }
        }
        return result;
    }

    /**
     * 解析json字符串中的某个字段值
     *
     * @param jsonStr
     * @param fieldKey
     * @return
     */
    public static String getJsonString(String jsonStr, String fieldKey) {
        String result = "";
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(fieldKey)) {
            // Empty arguments, a missing field or unparseable JSON all give "".
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(fieldKey)) {
                result = json.getString(fieldKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getJsonStringSafe(JSONObject json, String fieldKey) {
        String result = "";
        try {
            // Same rules as getJsonString but on an already parsed object; a null json gives "".
            if (json == null || TextUtils.isEmpty(fieldKey)) {
                return result;
            }
            if (json.has(fieldKey)) {
                result = json.getString(fieldKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getJsonInt(JSONObject json, String fieldKey) {
        int result = 0;
        try {
            // 0 for a null json, an empty key, a missing field or a value getInt can't convert.
            if (json == null || TextUtils.isEmpty(fieldKey)) {
                return 0;
            }
            if (json.has(fieldKey)) {
                result = json.getInt(fieldKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * json字符串中parse某个boolean值
     *
     * @param json
     * @param fieldKey
     * @return
     */
    public static boolean getJsonBoolean(JSONObject json, String fieldKey) {
        boolean b = false;
        try {
            // false unless the field exists and getBoolean accepts it; unlike the string getters,
            // an empty but non-null key is still looked up.
            if (json != null && fieldKey != null) {
                if (json != null && json.has(fieldKey)) {
                    b = json.getBoolean(fieldKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static boolean getJsonBooleanOr(JSONObject json, String fieldKey, boolean defaultValue) {
        // defaultValue is kept for null arguments, a missing field or an unreadable value.
        boolean b = defaultValue;
        try {
            if (json != null && fieldKey != null) {
                if (json != null && json.has(fieldKey)) {
                    b = json.getBoolean(fieldKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static boolean getBooleanFromJson(String jsonStr, String paramKey, boolean defaultValue) {
        boolean result = defaultValue;
        // Empty arguments or malformed jsonStr return defaultValue.
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(paramKey)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(paramKey)) {
                result = json.getBoolean(paramKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONArray getJsonArray(JSONObject json, String name) {
        // Three outcomes: null when json is null or name is empty, the array when the field holds
        // one, and an empty JSONArray when the field is missing or not an array, since the
        // swallowed exception leaves the initial value.
        JSONArray ret = new JSONArray();
        try {
            if (json != null && !TextUtils.isEmpty(name)) {
                if (json != null && json.has(name)) {
                    ret = json.getJSONArray(name);
                }
            } else {
                ret = null;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getJsonArrayString(JSONArray json, int index) {
        String result = "";
        if (json != null) {
            try {
                // Only the upper bound is checked; a negative index reaches getString, throws
                // JSONException and returns "".
                if (json.length() > index) {
                    result = json.getString(index);
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * 返回jsonobject
     *
     * @param json
     * @param name 键值
     * @return
     */
    public static JSONObject getJsonObject(JSONObject json, String name) {
        // null for null or empty arguments, a missing field, or a field that is not an object.
        JSONObject ret = null;
        try {
            if (json == null || TextUtils.isEmpty(name)) {
                return null;
            }
            if (json.has(name)) {
                ret = json.getJSONObject(name);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 显示html文本
     *
     * @param text
     * @return
     */
    public static Spanned fromHtmlText(String text) {
        String source;
        if (TextUtils.isEmpty(text)) {
            source = "";
        } else {
            source = text;
        }
        // Renames <a href ...> and </a> to an "ahref" tag, so Html.fromHtml skips its own link
        // handling and hands these tags to HtmlTagHandler as unknown tags. Null text is rendered
        // as an empty string.
        String src = source.replaceAll("<a href", "<ahref href").replaceAll("</a>", "</ahref>");

        Spanned sp = Html.fromHtml(src, null, new HtmlTagHandler());
        return sp;
    }

    public static boolean isChineseChar(char ch) {
        // Tests the inclusive range U+4E00 to U+9FA5 only; characters outside it, such as CJK
        // punctuation, return false.
        if (ch >= 0x4E00 && ch <= 0x9FA5) {
            return true;
        }
        return false;
    }

    /**
     * The number in str, or 0 when it is empty or not a number.
     */
    public static long toLong(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // trim removes surrounding whitespace, so " 42 " gives 42, while "4.2" or an
            // out-of-range number throws and gives 0.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String str) {
        long value = toLong(str);
        // The cast round-trip rejects longs outside the int range: 3000000000 casts to a different
        // int, so 0 is returned.
        return value == (int) value ? (int) value : 0;
    }
}
