/*
 * Reads the "params" query parameter of a URI as a JSON object, and can pull one named value out
 * of it.
 */
package com.quavolix.news.ui.news_home.manager;

import android.net.Uri;

import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class NewsUriParseManager {

    private final static String TAG = "NewsUriParseManager";

    /**
     * 从url中获取对应Param
     */
    public static String getParamFromUrl(String url, String paramName) {
        JSONObject params = parseParamsJson(url);
        // Missing JSON and a missing key both give "", since optString returns "" for an absent
        // name.
        return params != null ? params.optString(paramName) : "";
    }

    /**
     * 解析parms
     */
    public static JSONObject parseParamsJson(String uri) {
        try {
            // Returns null when the URI has no query parameters, when "params" is empty, or when
            // it is not valid JSON; parse errors are caught.
            Map<String, String> uriParams = WebViewUrlUitl.getParamMap(Uri.parse(uri));
            if (uriParams != null && uriParams.size() > 0) {
                String paramsStr = uriParams.get("params");
                if (StringUtils.isEmpty(paramsStr)) {
                    return null;
                }
                return new JSONObject(paramsStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
