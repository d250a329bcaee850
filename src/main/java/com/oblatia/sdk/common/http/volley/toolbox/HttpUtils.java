package com.oblatia.sdk.common.http.volley.toolbox;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Query strings.
 */
public class HttpUtils {

    /** "k1=v1&k2=v2", each part URL-encoded in the charset (UTF-8 when null). */
    public static String encodeParams(Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        String cs = charset == null ? "UTF-8" : charset;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null) continue;
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(URLEncoder.encode(e.getKey(), cs)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), cs));
            } catch (Exception ex) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    /** The url with the parameters added to its query. */
    public static String buildUrl(String url, Map<String, String> params, String charset) {
        String query = encodeParams(params, charset);
        if (query.length() == 0 || url == null) return url;
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String sep = base.contains("?") ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?";
        return base + sep + query + fragment;
    }
}
