package com.oblatia.sdk.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests through HttpHelper to a local server that the base address setting points at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblatia.framework.ui.base.TestApplication.class)
public class HttpHelperTest {

    private HttpServer server;
    private String savedBase;
    private final Map<String, String> seen = new LinkedHashMap<>();

    private static final HttpResponseParser<JSONObject> JSON_PARSER = JSON::parseObject;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = ex.getRequestBody()) {
                is.transferTo(in);
            }
            synchronized (seen) {
                seen.put("method", ex.getRequestMethod());
                seen.put("path", ex.getRequestURI().getPath());
                seen.put("query", ex.getRequestURI().getRawQuery());
                seen.put("body", in.toString("UTF-8"));
                seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
                seen.put("auth", ex.getRequestHeaders().getFirst("Authorization"));
            }
            String path = ex.getRequestURI().getPath();
            int code = path.endsWith("/fail") ? 500 : 200;
            String answer = path.endsWith("/fail") ? "{\"code\":11,\"message\":\"bad week\"}"
                    : path.endsWith("/garbled") ? "<html>maintenance" : "{\"id\":7,\"name\":\"a b\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        savedBase = HttpHelper.getBaseUrl();
        HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        HttpHelper.setBaseUrl(savedBase);
        if (server != null) server.stop(0);
    }

    @Test
    public void getCarriesQueryAndHeadersAndParsesTheAnswer() throws Exception {
        RequestParams params = new RequestParams().put("week", 12).put("q", "a&b").put("empty", "");
        HttpBizProtocol protocol = () -> Collections.singletonMap("Authorization", "XDS token1");

        HttpResult<JSONObject> result = new HttpHelper().requestWithParser(
                "https://api.pregnancy.invalid/v2/ok?v=1", HttpHelper.GET, protocol, params, JSON_PARSER);

        assertTrue(result.isSuccess());
        assertEquals(200, result.getStatusCode());
        assertEquals(7, result.getResult().getIntValue("id"));
        assertEquals("GET", seen.get("method"));
        assertEquals("/v2/ok", seen.get("path"));
        assertEquals("v=1&week=12&q=a%26b", seen.get("query"));
        assertEquals("XDS token1", seen.get("auth"));
    }

    @Test
    public void postCarriesJsonOrFormBody() throws Exception {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("title", "Mom's note");
        fields.put("week", 20);
        HttpResult<String> json = new HttpHelper().request("https://api.pregnancy.invalid/v2/ok",
                HttpHelper.POST, null, new JsonRequestParams(fields));
        assertTrue(json.isSuccess());
        assertEquals("POST", seen.get("method"));
        assertNull(seen.get("query"));
        assertTrue(seen.get("type").startsWith("application/json"));
        JSONObject body = JSON.parseObject(seen.get("body"));
        assertEquals("Mom's note", body.getString("title"));
        assertEquals("20", body.getString("week"));
        assertEquals("{\"id\":7,\"name\":\"a b\"}", json.getResult());

        new HttpHelper().request("https://api.pregnancy.invalid/v2/ok", HttpHelper.POST, null,
                new RequestParams().put("name", "a b").put("week", 3));
        assertTrue(seen.get("type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("name=a+b&week=3", seen.get("body"));
    }

    @Test
    public void serverErrorGivesAFailedResultWithoutParsing() throws Exception {
        HttpResult<JSONObject> result = new HttpHelper().requestWithParser(
                "https://api.pregnancy.invalid/v2/fail", HttpHelper.GET, null, new RequestParams(),
                body -> {
                    fail("an error answer must not be parsed");
                    return null;
                });

        assertFalse(result.isSuccess());
        assertEquals(500, result.getStatusCode());
        assertNull(result.getResult());
        assertEquals("bad week", result.getErrorMessage());
        assertEquals(11, result.getCode());
        try {
            result.checkResult();
            fail("checkResult must throw for a failed request");
        } catch (com.oblatia.sdk.common.http.exception.HttpException expected) {
            // the caller's error path
        }
    }

    @Test(expected = ParseException.class)
    public void unparsableAnswerThrowsParseException() throws Exception {
        new HttpHelper().requestWithParser("https://api.pregnancy.invalid/v2/garbled", HttpHelper.GET, null,
                new RequestParams(), JSON_PARSER);
    }

    @Test
    public void unreachableServerGivesStatusZero() throws Exception {
        server.stop(0);
        server = null;
        HttpResult<String> result = new HttpHelper().request("https://api.pregnancy.invalid/v2/ok",
                HttpHelper.GET, null, new RequestParams());
        assertFalse(result.isSuccess());
        assertEquals(0, result.getStatusCode());
        assertTrue(result.getErrorMsg() != null && !result.getErrorMsg().isEmpty());
    }
}
