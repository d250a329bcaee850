/*
 * Framework manager that builds the URLs for this module's requests. getHttpBizProtocol supplies
 * protocol parameters from HttpProtocolHelper. requestWithoutParse always sends a GET with the
 * request parameters as a query string. The two JSON methods add the common web parameters and the
 * query to the URL through buildUrl and then hand the work to FrameworkManager. buildQuery and
 * encodeValue do the parameter encoding for both paths.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 为光球模块提供的基础网络请求类
 */
public class UCoinBaseManager extends FrameworkManager {

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        Context context = QuavolixFramework.getContext();
        return HttpProtocolHelper.getHttpBizProtocol(context, new HttpProtocolHelper(context).getProtocolParams());
    }

    @Override
    public HttpResult requestWithoutParse(HttpHelper httpHelper, String url, int method, RequestParams requestParams)
            throws ParseException, IOException, HttpException {
        Context context = QuavolixFramework.getContext();
        // The method argument is not used here: every call is sent as a GET, with the parameters
        // as the query.
        String query = buildQuery(requestParams.getParams());
        return EcoHttpManager.getInstance().requestGet(httpHelper, context, url, query);
    }

    @Override
    public <T> HttpResult<T> requestWithinParseJson(HttpHelper httpHelper, String url, int method, RequestParams requestParams, Class<T> cls) throws ParseException, IOException, HttpException {
        return super.requestWithinParseJson(httpHelper, buildUrl(url, requestParams), method, requestParams, cls);
    }

    @Override
    public <T> HttpResult<List<T>> requestWithinParseJsonArray(HttpHelper httpHelper, String url, int method, RequestParams requestParams, Class<T> cls)
            throws ParseException, IOException, HttpException {
        return super.requestWithinParseJsonArray(httpHelper, buildUrl(url, requestParams), method, requestParams, cls);
    }

    /**
     * 构造网址
     */
    protected String buildUrl(String url, RequestParams requestParams) {
        Context context = QuavolixFramework.getContext();
        StringBuffer sbUrl = new StringBuffer(url);
        // 通用网址参数
        String params = WebViewController.getInstance().getWebViewManager() == null ? new WebViewManager(context).getWebUrlParams(url, BeanManager.getInstance().getUserIdentify(context)) : WebViewController.getInstance().getWebUrlParams(url, BeanManager.getInstance().getUserIdentify(context));
        sbUrl.append(params);
        // 请求参数
        String query = buildQuery(requestParams.getParams());
        if (!StringUtils.isEmpty(query)) {
            if (sbUrl.toString().contains("?")) {
                sbUrl.append("&").append(query);
            } else {
                sbUrl.append("?").append(query);
            }
        }
        return sbUrl.toString();
    }

    /**
     * 构造请求参数
     */
    protected String buildQuery(Map<String, String> params) {
        // Keys are written raw and only values are URL-encoded as UTF-8; a null value becomes the
        // text "null" through String.valueOf. For a map {a: "x y", b: "1"}, the result is
        // "a=x+y&b=1", in the map's iteration order. An empty map gives the empty string.
        String query = "";
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                query += "&";
            }
            query += entry.getKey() + "=" + encodeValue(String.valueOf(entry.getValue()));
        }
        return query;
    }

    /**
     * Falls back to the unencoded value if the UTF-8 charset is rejected.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
