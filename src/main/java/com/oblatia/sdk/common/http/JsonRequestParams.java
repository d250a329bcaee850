package com.oblatia.sdk.common.http;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON body. Made from JSON text (with optional key/values for the query string) or from a
 * map, which is sent as one JSON object. For GET, where no body is sent, the fields of a JSON
 * object body go into the query string instead.
 */
public class JsonRequestParams extends RequestParams {

    protected String json;
    private final boolean fromMap;

    public JsonRequestParams(String json) {
        this(json, null);
    }

    /** json is the body; map holds query parameters. */
    public JsonRequestParams(String json, Map<?, ?> map) {
        super(map);
        this.json = json;
        this.fromMap = false;
    }

    /** The map's entries are the fields of the JSON object body. */
    public JsonRequestParams(Map<?, ?> map) {
        super(map);
        this.fromMap = true;
    }

    @Override
    public RequestParams put(String key, Object value) {
        if (!fromMap && json != null && json.trim().startsWith("{")) {
            try {
                JSONObject o = new JSONObject(json);
                o.put(key, value);
                json = o.toString();
                return this;
            } catch (Exception ignored) {
            }
        }
        return super.put(key, value);
    }

    public String getJson() {
        if (fromMap) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, String> e : getSendParams().entrySet()) {
                try {
                    o.put(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                }
            }
            return o.toString();
        }
        return json;
    }

    @Override
    public Map<String, String> getQueryParams(int method) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (!fromMap) q.putAll(getSendParams());
        if (!hasBody(method)) {
            if (fromMap) {
                q.putAll(getSendParams());
            } else if (json != null && json.trim().startsWith("{")) {
                try {
                    JSONObject o = new JSONObject(json);
                    Iterator<String> keys = o.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        Object v = o.opt(k);
                        if (v == null || v == JSONObject.NULL) continue;
                        String s = String.valueOf(v);
                        if (ignoreEmpty && s.length() == 0) continue;
                        q.put(k, s);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return q;
    }

    @Override
    public String getBody(int method, String charset) {
        if (!hasBody(method)) return null;
        String body = getJson();
        return body == null ? "" : body;
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public String toString() {
        String body = getJson();
        return body == null ? "" : body;
    }
}
