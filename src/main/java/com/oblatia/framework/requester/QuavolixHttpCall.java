/*
 * Runs one bound ManagerMethod through HttpHelper. The parameter handlers are applied once, on
 * first use, into a RequestBuilder that supplies both the request params and the per-call headers.
 * Those headers are merged into the HttpBizProtocol, and unless the method is API v2 or declares
 * user-defined headers, CompatParams then rewrites params and protocol before sending. execute
 * returns the raw HttpResult, while executeForObject and executeForList parse the body with a
 * parser chosen by the v2 flag. A non-null cached result short-circuits all three, and errors are
 * printed or swallowed, so a failed call yields null.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.http.LingganDataJsonArrayParser;
import com.oblatia.framework.http.LingganDataJsonParser;
import com.oblatia.framework.http.LingganJsonArrayParser;
import com.oblatia.framework.http.LingganJsonParser;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuavolixHttpCall<T> implements HttpCall<T> {

    /**
     * Each call object has its own HttpHelper; isAvailable only delegates to it.
     */
    HttpHelper httpHelper = new HttpHelper();
    /**
     * Built on first use by getRequestBuilder and then reused, so handler values bound later are
     * not reflected in further requests from this object.
     */
    RequestBuilder requestBuilder;
    /**
     * Guards applyHeaders so the handler headers are merged into the protocol at most once per
     * call object.
     */
    boolean protocolMerged = false;

    private final ManagerMethod<T> serviceMethod;
    private HttpBizProtocol protocol;

    QuavolixHttpCall(ManagerMethod<T> serviceMethod, HttpBizProtocol protocol) {
        this.serviceMethod = serviceMethod;
        this.protocol = protocol;
    }

    /**
     * The cached object is wrapped without parsing, so executeForObject and executeForList return
     * it as-is through an unchecked assignment, whatever its actual type.
     */
    private HttpResult buildCachedResult() { //缓存
        HttpResult httpResult = new HttpResult();
        httpResult.setSuccess(true);
        httpResult.setResult(getCachedResult());
        return httpResult;
    }

    @Override
    public boolean isAvailable() {
        return httpHelper.isAvailable();
    }

    @Override
    public HttpResult execute() {
        HttpResult result = null;
        // Any failure before or during the request leaves result null, so callers see either null
        // or the HttpResult the helper produced.
        if (getCachedResult() != null) {
            result = buildCachedResult();
        } else {
            try {
                RequestParams params = getRequestParams();
                HttpBizProtocol httpBizProtocol = getProtocol();
                if (getHeaders().size() > 0) {
                    httpBizProtocol = applyHeaders(getHeaders());
                }
                // For the older protocol, params are converted first and the converted params are
                // then passed to convertProtocol; v2 and user-defined-header methods only call
                // generate() on the protocol.
                if (!isApiV2() && !serviceMethod.userDefinedHeader) { //新协议不走老协议
                    params = CompatParams.convertParams(params, httpBizProtocol);
                    httpBizProtocol = applyCompat(params, httpBizProtocol, serviceMethod.httpMethod);
                } else {
                    httpBizProtocol.generate();
                }
                result = httpHelper.request(serviceMethod.url, serviceMethod.httpMethod, httpBizProtocol, params);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                //其他错误忽略
            }
        }
        return result;
    }

    @Override
    public <R> HttpResult<R> executeForObject(Class<R> clazz) {
        HttpResult<R> result = null;
        if (getCachedResult() != null) {
            result = buildCachedResult();
        } else {
            try {
                // LingganData parsers serve v2 APIs and the plain Linggan parsers serve the rest;
                // what each parser accepts is defined in those classes.
                final HttpResponseParser parser = isApiV2() ? new LingganDataJsonParser<>(clazz) : new LingganJsonParser<>(clazz);
                result = executeRequest(httpHelper, serviceMethod.url, serviceMethod.httpMethod, getRequestParams(), parser);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                //其他错误忽略
            }
        }
        return result;
    }

    @Override
    public <R> HttpResult<List<R>> executeForList(Class<R> clazz) {
        HttpResult<List<R>> result = null;
        if (getCachedResult() != null) {
            result = buildCachedResult();
        } else {
            try {
                final HttpResponseParser parser = isApiV2() ? new LingganDataJsonArrayParser<>(clazz) : new LingganJsonArrayParser<>(clazz);
                result = executeRequestList(httpHelper, serviceMethod.url, serviceMethod.httpMethod, getRequestParams(), parser);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                //其他错误忽略
            }
        }
        return result;
    }

    @Override
    public String getUrl() {
        return serviceMethod.url;
    }

    @Override
    public int getHttpMethod() {
        return serviceMethod.httpMethod;
    }

    @Override
    public Object getCachedResult() {
        return serviceMethod.cachedResult;
    }

    @Override
    public HttpBizProtocol getProtocol() {
        return protocol;
    }

    /**
     * Handlers are applied in list order, so fixed method-level entries are written before
     * argument values, and a later entry with the same key replaces an earlier one in the
     * builder's maps.
     */
    public RequestBuilder getRequestBuilder() throws Exception {
        if (requestBuilder == null) {
            requestBuilder = new RequestBuilder(serviceMethod.headerOrderBy, serviceMethod.paramsOrderBy, serviceMethod.pureRequest);
            for (ParameterHandler<?> handler : serviceMethod.parameterHandlers) {
                handler.apply(requestBuilder);
            }
        }
        return requestBuilder;
    }

    @Override
    public RequestParams getRequestParams() throws Exception {
        return getRequestBuilder().build();
    }

    @Override
    public Map<String, String> getHeaders() throws Exception {
        return getRequestBuilder().getHeaders();
    }

    @Override
    public boolean isApiV2() {
        return serviceMethod.apiV2;
    }

    public HttpBizProtocol applyCompat(RequestParams params, HttpBizProtocol protocol, int method) {
        return CompatParams.convertProtocol(params, protocol, method);
    }

    /**
     * A VelmefenProtocol is cloned before the headers are added, so the shared protocol instance is
     * left unchanged. Any other protocol has the headers written into the map that generate()
     * returns.
     */
    public HttpBizProtocol applyHeaders(Map<String, String> headers) {
        // A second call on the same object returns the protocol as it now stands, which already
        // holds the merged headers.
        if (protocolMerged) {
            return getProtocol();
        }
        protocolMerged = true;
        if (getProtocol() instanceof VelmefenProtocol) {
            VelmefenProtocol velmefenProtocol = ((VelmefenProtocol) getProtocol()).clone();
            velmefenProtocol.getMap().putAll(headers);
            this.protocol = velmefenProtocol;
        } else {
            getProtocol().generate().putAll(headers);
        }
        return getProtocol();
    }

    /**
     * Repeats execute's header and compatibility steps, then parses the body. A String is parsed
     * directly, an org.json JSONObject or JSONArray is parsed from its toString(), and any other
     * result type leaves the parsed value null. Status fields are copied with HttpResult.copyFrom.
     * When the helper returns null or a result without a body, a new empty HttpResult is returned
     * rather than null.
     */
    public <R, K> HttpResult<K> executeRequest(HttpHelper helper, String url, int method, RequestParams params, HttpResponseParser<R> parser) throws Exception {
        HttpResult result = null;
        HttpBizProtocol httpBizProtocol = getProtocol();
        // Both getHeaders calls return the same map, because the RequestBuilder behind them is
        // built once and cached.
        if (getHeaders().size() > 0) {
            httpBizProtocol = applyHeaders(getHeaders());
        }
        if (!isApiV2() && !serviceMethod.userDefinedHeader) { //新协议不走老协议
            params = CompatParams.convertParams(params, httpBizProtocol);
            httpBizProtocol = applyCompat(params, httpBizProtocol, method);
        } else {
            httpBizProtocol.generate();
        }
        result = helper.request(url, method, httpBizProtocol, params);
        HttpResult<K> httpResult = new HttpResult<>();
        if (result != null) {
            if (result.getResult() != null) {
                R r = null;
                if (result.getResult() instanceof String) {
                    r = parser.parse((String) result.getResult());
                } else if (result.getResult() instanceof JSONObject || result.getResult() instanceof JSONArray) {
                    r = parser.parse(result.getResult().toString());
                }
                HttpResult.copyFrom(httpResult, result);
                httpResult.setResult((K) r);
                return httpResult;
            }
        }
        return httpResult;
    }

    /**
     * Same flow as executeRequest. The cast only checks that the parser returned a List, not its
     * element types; a ClassCastException here is caught in executeForList and yields null.
     */
    public <R, K> HttpResult<List<R>> executeRequestList(HttpHelper helper, String url, int method, RequestParams params, HttpResponseParser<K> parser) throws Exception {
        HttpResult result = null;
        HttpBizProtocol httpBizProtocol = getProtocol(); //请求protocol header
        if (getHeaders().size() > 0) { //比较方法有自定义header
            httpBizProtocol = applyHeaders(getHeaders());
        }
        if (!isApiV2() && !serviceMethod.userDefinedHeader) { //新协议不走老协议
            params = CompatParams.convertParams(params, httpBizProtocol);
            httpBizProtocol = applyCompat(params, httpBizProtocol, method);
        } else {
            httpBizProtocol.generate();
        }
        HttpResult<List<R>> httpResult = new HttpResult<>();
        result = helper.request(url, method, httpBizProtocol, params);
        if (result != null) {
            if (result.getResult() != null) {
                List<R> r = null;
                if (result.getResult() instanceof String) {
                    r = (List<R>) parser.parse((String) result.getResult());
                } else if (result.getResult() instanceof JSONObject || result.getResult() instanceof JSONArray) {
                    r = (List<R>) parser.parse(result.getResult().toString());
                }
                HttpResult.copyFrom(httpResult, result);
                httpResult.setResult(r);
                return httpResult;
            }
        }
        return httpResult;
    }
}
