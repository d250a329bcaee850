package com.oblatia.common.apm.okhttp;

import com.oblatia.common.apm.XLogging;
import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.core.ApmHelper;
import com.oblatia.common.apm.db.MetricsBaseBean;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.okhttp.internal.NetTrace;
import com.oblatia.common.apm.util.LogUtils;
import com.oblatia.common.apm.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Measures every request of the client it is installed in (times, answer, sizes; the DNS, TCP and
 * SSL times come from XDns and the socket factories) and hands the metrics to ApmHelper. In debug
 * mode it also logs the request, at the level given.
 */
public class XLoggingInterceptor implements Interceptor {

    private final XLogging.Level level;

    public XLoggingInterceptor(XLogging.Level level) {
        this.level = level == null ? XLogging.Level.BASIC : level;
    }

    private static int methodOf(String method) {
        switch (method) {
            case "GET":
                return MetricsBaseBean.method_get;
            case "POST":
                return MetricsBaseBean.method_post;
            case "PUT":
                return MetricsBaseBean.method_put;
            case "DELETE":
                return MetricsBaseBean.method_delete;
            case "HEAD":
                return MetricsBaseBean.method_head;
            case "PATCH":
                return MetricsBaseBean.method_patch;
            default:
                return MetricsBaseBean.method_unknown;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!Config.getInstance().isEnabled()) {
            return chain.proceed(request);
        }
        HttpBean bean = new HttpBean();
        bean.url = request.url().toString();
        bean.host = request.url().host();
        bean.method = methodOf(request.method());
        bean.startTime = System.currentTimeMillis();
        bean.netType = NetworkUtil.getNetworkType(ApmAgent.getContext());
        bean.newType = NetworkUtil.getNetworkSubtype(ApmAgent.getContext());
        if (request.body() != null && request.body().contentLength() > 0) {
            bean.requestBodyLength = request.body().contentLength();
        }
        NetTrace.begin(bean);
        try {
            Response response = chain.proceed(request);
            bean.endTime = System.currentTimeMillis();
            bean.totalMills = bean.endTime - bean.startTime;
            bean.sentRequestAtMillis = response.sentRequestAtMillis();
            bean.receivedResponseAtMillis = response.receivedResponseAtMillis();
            bean.firstPkg = response.receivedResponseAtMillis() - bean.startTime;
            bean.httpCode = response.code();
            ResponseBody body = response.body();
            if (body != null) {
                MediaType type = body.contentType();
                bean.contentType = type == null ? "" : type.toString();
                bean.responseBodyLength = Math.max(0, body.contentLength());
            }
            bean.totalByte = bean.requestBodyLength + bean.responseBodyLength;
            log(bean, response);
            ApmHelper.getInstance().onEvent(bean);
            return response;
        } catch (IOException e) {
            bean.endTime = System.currentTimeMillis();
            bean.totalMills = bean.endTime - bean.startTime;
            bean.errorCode = -1;
            ApmHelper.getInstance().onEvent(bean);
            throw e;
        } finally {
            NetTrace.end();
        }
    }

    private void log(HttpBean bean, Response response) {
        if (!Config.getInstance().isDebug()) {
            return;
        }
        StringBuilder sb = new StringBuilder(bean.toString());
        if (level != XLogging.Level.BASIC) {
            sb.append('\n').append(response.headers());
        }
        LogUtils.debug(sb.toString());
    }
}
