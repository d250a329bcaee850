/*
 * Reads call parameters carried as JSON text in the uri-call-param extra of an Intent or Bundle.
 * That JSON must hold a params entry whose value is itself JSON text, so reading one value parses
 * twice: first the outer object, then the inner params object, then the key. Presence checks only
 * test that the outer string is non-empty. The readers catch any failure, print its stack trace
 * and fall back to an empty string or a given default. Most public methods are aliases that
 * delegate to hasCallParams, getParamValue or getParamsJson.
 */
package com.oblatia.framework.ui.utils;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * Protocol相关帮助类
 */
public class ProtocolUtil {

    /**
     * Name of the outer JSON field whose value holds the inner parameter JSON text.
     */
    public static final String PARAMS_KEY = "params";

    /**
     * 是否带有协议传参
     *
     * @param intent
     * @return
     */
    public static boolean a(Intent intent) {
        return hasCallParams(intent);
    }

    public static String a(String key, Bundle bundle) {
        return getParamValue(key, bundle);
    }

    /**
     * A null intent, or one without extras so that getExtras returns null, counts as having no
     * call params.
     */
    public static boolean hasCallParams(Intent intent) {
        if (intent == null)
            return false;
        Bundle extras = intent.getExtras();
        return hasCallParams(extras);
    }

    /**
     * 是否带有协议传参
     *
     * @param bundle
     * @return
     */
    public static boolean hasCallParams(Bundle bundle) {
        if (bundle == null)
            return false;
        // Only non-emptiness is checked; the text is not parsed here, so malformed JSON still
        // counts as present.
        String params = bundle.getString("uri-call-param");
        return !StringUtils.isNull(params);
    }

    /**
     * 取传参
     *
     * @param key 参数的key
     * @return
     */
    public static String getParamValue(String key, Bundle bundle) {
        // Example: uri-call-param {"params":"{\"id\":7}"} with key id gives the Integer 7,
        // returned as "7". A null bundle, a missing params entry or a missing key each throw
        // inside the try, as do parse errors, and all of them end in the empty string.
        try {
            String params = bundle.getString("uri-call-param");
            if (!StringUtils.isNull(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String string = jsonObject.getString(PARAMS_KEY);
                if (!StringUtils.isNull(string)) {
                    JSONObject jsonObject2 = new JSONObject(string);
                    Object value = jsonObject2.get(key);
                    if(value!=null){
                        if (value instanceof Integer) {
                            return value + "";
                        } else {
                            return value.toString();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Differs from getParamValue(String, Bundle) by using optString and opt, so a missing params
     * entry or key falls through to defaultValue without an exception; a null bundle or malformed
     * JSON is caught and also yields defaultValue.
     */
    private static String getParamValueOrDefault(String key, String defaultValue, Bundle bundle) {
        try {
            String params = bundle.getString("uri-call-param");
            if (!StringUtils.isNull(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String string = jsonObject.optString(PARAMS_KEY);
                if (!StringUtils.isNull(string)) {
                    JSONObject jsonObject2 = new JSONObject(string);
                    Object value = jsonObject2.opt(key);
                    if(value!=null){
                        if (value instanceof Integer) {
                            return value + "";
                        } else {
                            return value.toString();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * 获取协议号后面的传参；
     * 返回值为json格式字符串
     *
     * @param bundle
     */
    public static String getParamsJson(Bundle bundle) {
        // Returns the inner params text without parsing it; a missing params entry throws inside
        // the try and gives the empty string.
        try {
            String params = bundle.getString("uri-call-param");
            if (!StringUtils.isNull(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String string = jsonObject.getString(PARAMS_KEY);
                return string;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 取传参
     *
     * @param key 参数的key
     * @return
     */
    public static String getParamValue(String key, Intent intent) {
        // getExtras returns null when the intent has no extras; the resulting exception is caught
        // in getParamValueOrDefault, which then returns the empty string.
        Bundle b = intent.getExtras();
        return getParamValueOrDefault(key, "", b);
    }

    // ---- the other names the modules call the same helpers by ----

    /** Same as {@link #hasCallParams(Intent)}. */
    public static boolean isFromProtocol(Intent intent) {
        return hasCallParams(intent);
    }

    /** Same as {@link #hasCallParams(Bundle)}. */
    public static boolean isFromProtocol(Bundle bundle) {
        return hasCallParams(bundle);
    }

    public static boolean isProtocolIntent(Intent intent) {
        return hasCallParams(intent);
    }

    public static boolean isProtocol(Intent intent) {
        return hasCallParams(intent);
    }

    public static boolean isProtocol(Bundle bundle) {
        return hasCallParams(bundle);
    }

    public static boolean isProtocolBundle(Bundle bundle) {
        return hasCallParams(bundle);
    }

    public static boolean hasProtocol(Bundle bundle) {
        return hasCallParams(bundle);
    }

    public static boolean hasProtocolParams(Bundle bundle) {
        return hasCallParams(bundle);
    }

    public static boolean isUriCall(Bundle bundle) {
        return hasCallParams(bundle);
    }

    /** Same as {@link #getParamValue(String, Bundle)}. */
    public static String getParam(String key, Bundle bundle) {
        return getParamValue(key, bundle);
    }

    public static String getString(String key, Bundle bundle) {
        return getParamValue(key, bundle);
    }

    public static String getParamString(String key, Bundle bundle) {
        return getParamValue(key, bundle);
    }

    public static String getStringParam(String key, Bundle bundle) {
        return getParamValue(key, bundle);
    }

    public static String getExtraValue(String key, Bundle bundle) {
        return getParamValue(key, bundle);
    }

    /** Same as {@link #getParamsJson(Bundle)}. */
    public static String b(Bundle bundle) {
        return getParamsJson(bundle);
    }

    public static String getProtocolParams(Bundle bundle) {
        return getParamsJson(bundle);
    }

    public static String getProtocolData(Bundle bundle) {
        return getParamsJson(bundle);
    }
}
