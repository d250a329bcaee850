/*
 * Sends a statistics URL as an HTTP request through the inherited VelmefenManager request method,
 * using a protocol that HttpProtocolHelper builds for the stored context.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

public class StatisticsManager extends VelmefenManager {

    private Context context;

    public StatisticsManager(Context context) {

        this.context = context;
        // protocolHelper is created here, and getHttpBizProtocol reads it afterwards.
        protocolHelper = new HttpProtocolHelper(context);
    }

    protected HttpProtocolHelper protocolHelper;

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return HttpProtocolHelper.createHttpBizProtocol(context, protocolHelper.getProtocol());
    }

    /**
     * <p>
     * * SHttp网络请求,
     * </p>
     *
     * @param helper
     * @param context
     * @param url
     * @param params  附加参数
     * @return 结果
     */
    public HttpResult requestStatistic(HttpHelper helper, Context context, String url, String params) {
        HttpResult result = new HttpResult();
        StringBuffer buffer = new StringBuffer(url);
        // The web-URL parameters for the current user are appended with no separator added here.
        // Extra params follow after "&" or "?", depending on whether the URL already has a query.
        buffer.append(WebViewController.getInstance().getWebUrlParams(url, BeanManager.getInstance().getUserIdentify(context)));
        if (!StringUtils.isEmpty(params)) {
            if (buffer.toString().contains("?")) {
                buffer.append("&");
                buffer.append(params);
            } else {
                buffer.append("?");
                buffer.append(params);
            }

        }
        try {
            RequestParams requestParams = new RequestParams(null);
            requestParams.setNeedCache(false);
            // Any exception is swallowed, and the empty HttpResult created at the start is
            // returned instead.
            result = requestWithoutParse(helper, buffer.toString(), 1, requestParams);
        } catch (Exception e) {
        }
        return result;
    }

}
