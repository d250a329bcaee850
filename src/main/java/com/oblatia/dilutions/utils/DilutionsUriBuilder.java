package com.oblatia.dilutions.utils;

import org.json.JSONObject;

/**
 * Builds route addresses "scheme:///path?params=&lt;Base64 JSON&gt;".
 */
public class DilutionsUriBuilder {

    public static String buildUri(String scheme, String path, String paramsJson) {
        String p = path == null ? "" : path;
        if (!p.startsWith("/")) p = "/" + p;
        StringBuilder sb = new StringBuilder();
        sb.append(scheme == null || scheme.length() == 0 ? "oblatia" : scheme).append("://").append(p);
        if (paramsJson != null && paramsJson.length() > 0) {
            sb.append("?").append(DilutionsUtil.PARAMS_KEY).append('=').append(DilutionsUtil.encodeParam(paramsJson));
        }
        return sb.toString();
    }

    public static String buildUri(String scheme, String path, JSONObject params) {
        return buildUri(scheme, path, params == null ? null : params.toString());
    }

    public static String buildUri(String scheme, String path, com.alibaba.fastjson.JSONObject params) {
        return buildUri(scheme, path, params == null ? null : params.toJSONString());
    }

    public static String build(String scheme, String path, String paramsJson) {
        return buildUri(scheme, path, paramsJson);
    }
}
