package com.velmefen.baby.common.utils;

import android.content.Intent;
import android.os.Bundle;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.common.controller.BaByUriController;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 小孩uri拼装跳转帮助类
 * 
 */
public class BabyUriParseUtil {

    /**
     * 拼装不带参数的小孩uri
     * 
     * @param path
     * @return
     */
    public static String buildUri(String path) {
        return buildUri(path, null);
    }

    /**
     * 拼装小孩uri
     * 
     * @param path
     * @param params
     * @return
     */
    public static String buildUri(String path, Map<String, Object> params) {
        // A null or empty map leaves the URI as the bare scheme plus path, with no query string.
        String uri = "oblatia://" + path;
        if (params != null && params.size() > 0) {
            return uri + "?params=" + UIInterpreterParam.base64Encode(new JSONObject(params).toString());
        }
        return uri;
    }

    /**
     * 不带参数的URI
     *
     * @param path
     */
    public static void openUri(String path) {
        openUriInternal(path, null);
    }

    /**
     * 带参数的URI
     *
     * @param path
     * @param params
     */
    public static void openUri(String path, Map<String, Object> params) {
        openUriInternal(path, params);
    }

    private static void openUriInternal(String path, Map<String, Object> params) {
        String uri = buildUri(path, params);
        // The application context is used, so a URI can be opened from code that does not hold an
        // Activity.
        BaByUriController.getInstance(BabyApplication.getContext()).handleUri(uri);
    }

    /**
     * 判断是否是小孩uri跳转
     * 
     * @param intent
     * @return
     */
    public static boolean isUriCallIntent(Intent intent) {
        return UIInterpreterParam.hasUriParam(intent);
    }

    /**
     * 获取intent传递过来的参数
     * 
     * @param intent
     */
    public static JSONObject getCallParams(Intent intent) {
        // If the intent has no extras, the null bundle makes parseCallParams fail inside its try
        // block, and null is returned.
        return parseCallParams(intent.getExtras());
    }

    /**
     * 获取bundle传递过来的参数
     * 
     * @param bundle
     * @return 解析失败或没有参数时返回null
     */
    public static JSONObject parseCallParams(Bundle bundle) {
        try {
            // The bundle value is a JSON object whose "params" field is itself a JSON string, so
            // the text is parsed twice.
            String callParam = bundle.getString("uri-call-param");
            if (!StringUtils.isNull(callParam)) {
                String stringParams = new JSONObject(callParam).optString("params");
                if (!StringUtils.isNull(stringParams)) {
                    return new JSONObject(stringParams);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null bundle or malformed JSON, is printed and reported to
            // the caller as null.
            e.printStackTrace();
        }
        return null;
    }

}
