package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.volley.toolbox.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value parameters of a request. For GET and DELETE they go into the query string; for POST
 * and PUT they are sent as a form body. Empty values are left out unless
 * {@link #setIgnoreEmpty(boolean)} says otherwise. Extras ride along for interceptors and are
 * never sent.
 */
public class RequestParams {

    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    protected final Map<String, String> extras = new LinkedHashMap<String, String>();
    protected boolean ignoreEmpty = true;
    protected boolean encrypt = true;
    protected boolean cacheEnabled = true;

    public RequestParams() {
    }

    public RequestParams(Map<?, ?> map) {
        putAll(map);
    }

    protected void putAll(Map<?, ?> map) {
        if (map == null) return;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            if (e.getKey() != null) {
                params.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
    }

    public RequestParams put(String key, Object value) {
        if (key != null) params.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    /** The parameters; changes to the map change the request. */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getParamsMap() {
        return params;
    }

    /** Values for interceptors (image width and height and the like); not sent. */
    public Map<String, String> getExtras() {
        return extras;
    }

    public void setIgnoreEmpty(boolean ignoreEmpty) {
        this.ignoreEmpty = ignoreEmpty;
    }

    public boolean isIgnoreEmpty() {
        return ignoreEmpty;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setNeedCache(boolean needCache) {
        this.cacheEnabled = needCache;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** The parameters that are sent, in order, without the empty ones when those are ignored. */
    public Map<String, String> getSendParams() {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (ignoreEmpty && (e.getValue() == null || e.getValue().length() == 0)) continue;
            out.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return out;
    }

    /** Parameters that go into the URL for this method. */
    public Map<String, String> getQueryParams(int method) {
        return hasBody(method) ? new LinkedHashMap<String, String>() : getSendParams();
    }

    /** Whether the method carries a body: POST (1) and PUT (2). */
    protected static boolean hasBody(int method) {
        return method == HttpHelper.POST || method == HttpHelper.PUT;
    }

    /** The body text for the method, or null for none. */
    public String getBody(int method, String charset) {
        if (!hasBody(method)) return null;
        return HttpUtils.encodeParams(getSendParams(), charset);
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public String toString() {
        return HttpUtils.encodeParams(getSendParams(), "UTF-8");
    }
}
