/*
 * Collects what the parameter handlers write into form, pure and header maps or into a JSON body,
 * and build() turns that into RequestParams. Map types follow the order settings: 1 keeps
 * insertion order, 2 sorts keys, and any other value uses HashMap, whose order is unspecified.
 * build() picks one body kind, in this priority: a whole-body value, then named JSON fields, then
 * pure params merged into the form map.
 */
package com.oblatia.framework.requester;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestBuilder {

    Map<String, String> formParams;
    Map<String, String> pureParams; //纯参数
    Map<String, String> headers; //header

    int headerOrderBy;
    int paramsOrderBy;
    boolean pureRequest;

    JSONObject jsonBody = new JSONObject();
    Object body = null;

    RequestBuilder(int headerOrderBy, int paramsOrderBy, boolean pureRequest) {
        this.pureRequest = pureRequest;
        this.headerOrderBy = headerOrderBy;
        this.paramsOrderBy = paramsOrderBy;
        initMaps(headerOrderBy, paramsOrderBy, pureRequest);
    }

    /**
     * pureParams exists only when pureRequest is true, and the add methods and build() use it only
     * under the same flag. With paramsOrderBy 2, adding b and then a iterates as a, b.
     */
    private void initMaps(int headerOrderBy, int paramsOrderBy, boolean pureRequest) {

        switch (paramsOrderBy) {
            case 1:
                if (pureRequest) {
                    pureParams = new LinkedHashMap();
                }
                formParams = new LinkedHashMap();
                break;
            case 2:
                if (pureRequest) {
                    pureParams = new TreeMap();
                }
                formParams = new TreeMap();
                break;
            default:
                if (pureRequest) {
                    pureParams = new HashMap();
                }
                formParams = new HashMap();
                break;
        }

        switch (headerOrderBy) {
            case 1:
                headers = new LinkedHashMap();
                break;
            case 2:
                headers = new TreeMap();
                break;
            default:
                headers = new HashMap();
                break;
        }
    }

    /**
     * json 参数
     */
    private void putJsonField(String key, Object value, Type type) throws Exception {
        jsonBody.put(key, value);
    }

    public void addQueryParam(String key, String value) {
        formParams.put(key, value);
    }

    /**
     * Without pureRequest the value goes into the fastjson JSONObject unchanged; with it the value
     * is stringified, so null becomes the text "null".
     */
    public void addPostParam(String key, Object value, Type type) throws Exception {
        if (pureRequest) {
            pureParams.put(key, String.valueOf(value));
        } else {
            putJsonField(key, value, type);
        }
    }

    /**
     * Replaces any earlier body; when it is set, build() serialises it with JSON.toJSONString and
     * ignores jsonBody and pureParams.
     */
    public void setBody(Object value, Type type) throws Exception {
        this.body = value;
    }

    public void addPutParam(String key, Object value, Type type) throws Exception {
        if (pureRequest) {
            pureParams.put(key, String.valueOf(value));
        } else {
            putJsonField(key, value, type);
        }
    }

    public void addDeleteParam(String key, Object value, Type type) throws Exception {
        if (pureRequest) {
            pureParams.put(key, String.valueOf(value));
        } else {
            putJsonField(key, value, type);
        }
    }

    public void addHeader(String key, String value) throws Exception {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * formParams is passed in every case, so query params travel along with a JSON body too. The
     * pure branch merges into formParams itself, so pure keys overwrite query keys of the same
     * name and stay in formParams if build() is called again.
     */
    public RequestParams build() {
        if (body != null) {
            return new JsonRequestParams(JSON.toJSONString(body), formParams);
        } else if (jsonBody.size() > 0) { //jsonbody
            return new JsonRequestParams(jsonBody.toString(), formParams);
        } else if (pureRequest && pureParams.size() > 0) {
            formParams.putAll(pureParams);
            return new RequestParams(formParams);
        }
        return new RequestParams(formParams);
    }
}
