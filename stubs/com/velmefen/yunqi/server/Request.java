// Stand-in for the program's server (see Backend): one request as the routes read it.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public final String method;
    public final String path;
    public final byte[] body;
    public final Headers headers;
    private final Map<String, String> params = new HashMap<String, String>();

    Request(String method, String path, String query, byte[] body, Headers headers) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.headers = headers;
        parse(query);
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(text());
        }
    }

    /** A query or form parameter, or a {name} segment of the route's path; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int absent) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? absent : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON (JSONObject or JSONArray). */
    @SuppressWarnings("unchecked")
    public <T> T json() {
        return (T) JSON.parse(text());
    }

    boolean matches(String[] pattern) {
        String[] segments = path.split("/");
        if (segments.length != pattern.length) {
            return false;
        }
        Map<String, String> found = new HashMap<String, String>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                found.put(pattern[i].substring(1, pattern[i].length() - 1), decode(segments[i]));
            } else if (!pattern[i].equals(segments[i])) {
                return false;
            }
        }
        params.putAll(found);
        return true;
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq != 0 && !pair.isEmpty()) {
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
