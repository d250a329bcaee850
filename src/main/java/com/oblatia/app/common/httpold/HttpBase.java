package com.oblatia.app.common.httpold;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The older request helper of the shop and search modules: GET with a query, POST with a body
 * or with form pairs. Every request carries the app's protocol headers (HttpProtocolHelper).
 * A failed connection gives an HttpResult with code 0.
 */
public class HttpBase {

    private static final int TIMEOUT = 15000;
    private static final String FORM = "application/x-www-form-urlencoded";

    public HttpBase() {
    }

    /** "key=value&..." of the parameters, url-encoded, in the map's order. */
    public String buildParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static String withQuery(String url, String params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    // ---------------- GET ----------------

    public HttpResult fetchData(Context context, String url, String params) {
        return execute(context, "GET", withQuery(url, params), null, null);
    }

    public HttpResult requestWithParams(Context context, String url, String params) {
        return fetchData(context, url, params);
    }

    public HttpResult doGet(Context context, String url, String params) {
        return fetchData(context, url, params);
    }

    // ---------------- POST ----------------

    /** POSTs a form body ("a=1&b=2"). */
    public HttpResult submitData(Context context, String url, String body) {
        return execute(context, "POST", url, body, FORM);
    }

    public HttpResult sendData(Context context, String url, String body) {
        return submitData(context, url, body);
    }

    /** POSTs a body as it is (JSON or text). */
    public HttpResult requestWithBody(Context context, String url, String body) {
        return execute(context, "POST", url, body, "application/json");
    }

    /** POSTs the pairs as a form. */
    public HttpResult requestWithPairs(Context context, String url, List<? extends NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            }
        }
        return submitData(context, url, sb.toString());
    }

    public HttpResult sendNameValuePairs(Context context, String url, List<? extends NameValuePair> pairs) {
        return requestWithPairs(context, url, pairs);
    }

    // ---------------- the request ----------------

    protected HttpResult execute(Context context, String method, String url, String body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (context != null) {
                Map<String, String> headers = new HttpProtocolHelper(context).getProtocol().getMap();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        if (header.getKey() != null && header.getValue() != null) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                }
            }
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResult(code, read(in), connection.getResponseMessage());
        } catch (IOException e) {
            e.printStackTrace();
            return new HttpResult(0, null, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
