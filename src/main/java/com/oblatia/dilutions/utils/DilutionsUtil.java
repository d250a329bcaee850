package com.oblatia.dilutions.utils;

import android.net.Uri;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Route parameters: the "params" query value is a JSON object, URL-safe Base64 or plain.
 */
public class DilutionsUtil {

    public static final String PARAMS_KEY = "params";

    /** Base64 (URL-safe or plain) to text; plain JSON, or input that does not decode, as it is. */
    public static String decodeParam(String value) {
        if (value == null || value.startsWith("{")) return value;
        value = value.replace(' ', '+'); // a '+' of Base64 that the query decoding made a space
        try {
            return new String(Base64.decode(value, Base64.URL_SAFE), "UTF-8");
        } catch (Exception e) {
            try {
                return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
            } catch (Exception e2) {
                return value;
            }
        }
    }

    public static String encodeParam(String value) {
        if (value == null) return null;
        try {
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return value;
        }
    }

    /** The decoded "params" object of an address; empty when it has none. */
    public static JSONObject getUrlParams(String url) {
        try {
            String raw = Uri.parse(url).getQueryParameter(PARAMS_KEY);
            if (raw != null) {
                String text = decodeParam(raw.replace(' ', '+'));
                JSONObject o = JSON.parseObject(text);
                if (o != null) return o;
            }
        } catch (Exception ignored) {
            // no params, or not JSON
        }
        return new JSONObject();
    }
}
