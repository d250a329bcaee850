package com.oblatia.framework.ui.http;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.httpdns.HttpDnsController;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * While HTTP DNS is on, asks the HTTP DNS resolver for the address of each request's host before
 * it is sent, so that the lookup the connection makes finds it ready.
 */
public class HttpDnsInterceptor implements RequestBuilderExecutor {

    @Override
    public RequestBuilder onRequest(RequestBuilder builder) {
        try {
            if (Mountain.isHttpDnsEnabled()) {
                String host = Uri.parse(builder.getHost().getHostUrl()).getHost();
                HttpDnsController.DnsResolver resolver = HttpDnsController.getInstance().getDnsResolver();
                if (!TextUtils.isEmpty(host) && resolver != null) {
                    resolver.getIpByHost(host);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    @Override
    public Response onResponse(Response response) {
        return response;
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
