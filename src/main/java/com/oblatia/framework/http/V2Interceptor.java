package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.Map;

/**
 * The common headers of the maker's interfaces for the requests of the HTTP helper, and the error
 * message of a failed v2 answer ({"code" != 0, "message"}) shown to the user.
 */
public class V2Interceptor extends HttpInterceptor {
    private final Context context;
    private final boolean appendUserAgent;

    public V2Interceptor(Context context, boolean appendUserAgent) {
        this.context = context;
        this.appendUserAgent = appendUserAgent;
    }

    private String userAgent() {
        String ua = context.getPackageName() + "/" + PackageUtil.getVersionName(context);
        if (appendUserAgent) {
            ua += " QuavoLixClient/2.0.0 (" + ChannelUtil.getMyClient(context) + ")";
        }
        return ua;
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData data) {
        if (data == null || data.url == null || !DomainManager.getInstance().isConfigured(data.url)) {
            return null;
        }
        Map<String, String> headers = data.headers;
        putIfEmpty(headers, "myclient", ChannelUtil.getMyClient(context));
        putIfEmpty(headers, "source", ChannelUtil.getSource());
        putIfEmpty(headers, "device_id", DeviceUtils.getDeviceId(context));
        putIfEmpty(headers, "mode", String.valueOf(FrameworkDocker.getInstance().getMode()));
        putIfEmpty(headers, "User-Agent", userAgent());
        String token = FrameworkDocker.getInstance().getRealToken();
        if (!TextUtils.isEmpty(token)) {
            putIfEmpty(headers, "Authorization", "XDS " + token);
        } else {
            String virtualToken = FrameworkDocker.getInstance().getVirtualToken();
            if (!TextUtils.isEmpty(virtualToken)) {
                putIfEmpty(headers, "Authorization-Virtual", "VDS " + virtualToken);
            }
        }
        String statInfo = ChannelUtil.getStatInfo(context);
        if (!TextUtils.isEmpty(statInfo)) {
            putIfEmpty(headers, "statinfo", data.url.contains("/v2/") ? ChannelUtil.encodeStatInfo(statInfo) : statInfo);
        }
        if (!FrameworkDocker.getInstance().isOpenPersonalRecommand()) {
            headers.put("recomm", "0");
        }
        return data;
    }

    private static void putIfEmpty(Map<String, String> headers, String key, String value) {
        if (value != null && TextUtils.isEmpty(headers.get(key))) {
            headers.put(key, value);
        }
    }

    @Override
    public HttpResult afterExecute(InterceptorData data, HttpResult result) {
        if (result == null || data == null || data.url == null || !data.url.contains("/v2/")
                || !InterceptorUtil.isHandleResponse(data) || InterceptorUtil.isIgnoreToast(data.path)) {
            return result;
        }
        Object body = result.isSuccess() ? result.getResult() : result.getErrorMsg();
        if (!(body instanceof String)) {
            return result;
        }
        try {
            JSONObject json = JSON.parseObject((String) body);
            int code = json.getIntValue("code");
            String message = json.getString("message");
            if (code != 0 && !TextUtils.isEmpty(message) && !InterceptorUtil.isIgnoreErrorCode(code)) {
                FrameworkDocker.getInstance().showToastAction(context, message);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public String getName() {
        return "V2Interceptor";
    }
}
