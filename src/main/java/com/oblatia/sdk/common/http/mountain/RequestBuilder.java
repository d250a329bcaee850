package com.oblatia.sdk.common.http.mountain;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.RequestBody;

/**
 * Describes one request to a Mountain host: method, path, headers, query or form parameters and
 * body. {@link #build()} gives the {@link Call} that sends it.
 */
public class RequestBuilder {

    private final Mountain host;
    private String method = "GET";
    private String path = "";
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> formParams = new LinkedHashMap<String, String>();
    private String body;
    private RequestBody requestBody;
    private boolean skipCommonHeaders;

    public RequestBuilder(Mountain host) {
        this.host = host;
    }

    public Mountain getHost() {
        return host;
    }

    public RequestBuilder method(String method) {
        if (method != null) this.method = method.toUpperCase(java.util.Locale.US);
        return this;
    }

    public String getMethod() {
        return method;
    }

    public RequestBuilder path(Object path) {
        this.path = path == null ? "" : String.valueOf(path);
        return this;
    }

    public RequestBuilder relativeUrl(String url) {
        return path(url);
    }

    public String getPath() {
        return path;
    }

    public RequestBuilder addHeader(String name, Object value) {
        if (name != null) headers.put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    public RequestBuilder header(String name, Object value) {
        return addHeader(name, value);
    }

    public RequestBuilder removeHeader(String name) {
        headers.remove(name);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** A query parameter (null value sends an empty one). */
    public RequestBuilder addParam(String name, Object value) {
        if (name != null) params.put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    public RequestBuilder param(String name, Object value) {
        return addParam(name, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** A form field of the body. */
    public RequestBuilder formParam(String name, Object value) {
        if (name != null) formParams.put(name, value == null ? "" : String.valueOf(value));
        return this;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public RequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    public RequestBuilder body(String body) {
        return setBody(body);
    }

    public RequestBuilder body(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public String getBody() {
        return body;
    }

    /** Whether the body is a JSON object. */
    public boolean isJsonBody() {
        if (body == null) return false;
        String t = body.trim();
        if (!t.startsWith("{")) return false;
        try {
            new JSONObject(t);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getJsonBody() {
        return isJsonBody() ? body : null;
    }

    public RequestBuilder setSkipCommonHeaders(boolean skip) {
        this.skipCommonHeaders = skip;
        return this;
    }

    public boolean isSkipCommonHeaders() {
        return skipCommonHeaders;
    }

    public Call<String> build() {
        return new Call<String>(this, String.class);
    }
}
