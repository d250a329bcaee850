package com.oblatia.app.common.imanager;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * The manager (network and storage layer) of the community and message modules: its requests
 * carry the protocol of HttpProtocolHelper.
 */
public class SeeyouManager extends VelmefenManager {

    protected Context context;
    protected HttpProtocolHelper httpProtocolHelper;

    public SeeyouManager(Context context) {
        this.context = context;
        this.httpProtocolHelper = new HttpProtocolHelper(context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return HttpProtocolHelper.getHttpBizProtocol(context, httpProtocolHelper.getProtocol());
    }
}
