package com.oblatia.framework.ui.http;

import android.text.TextUtils;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * The last look at the app's requests: a request to a host the common headers were not filled
 * for (not a configured domain) still says which client it comes from ("myclient").
 */
public class DefaultRequestInterceptor implements RequestBuilderExecutor {
    private static final String MY_CLIENT = "myclient";

    @Override
    public RequestBuilder onRequest(RequestBuilder builder) {
        try {
            String url = builder.getHost().getHostUrl() + builder.getPath();
            if (!DomainManager.getInstance().isConfigured(url)
                    && TextUtils.isEmpty(builder.getHeaders().get(MY_CLIENT))
                    && QuavolixFramework.getContext() != null) {
                builder.addHeader(MY_CLIENT, ChannelUtil.getMyClient(QuavolixFramework.getContext()));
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
        return 0;
    }
}
