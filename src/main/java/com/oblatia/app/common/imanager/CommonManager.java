package com.oblatia.app.common.imanager;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * The manager of a module whose requests carry the protocol of its httpProtocolHelper; a module
 * may put its own helper there.
 */
public class CommonManager extends VelmefenManager {

    protected Context context;
    protected HttpProtocolHelper httpProtocolHelper;

    public CommonManager(Context context) {
        this.context = context;
        this.httpProtocolHelper = new HttpProtocolHelper(context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return HttpProtocolHelper.getHttpBizProtocol(context, httpProtocolHelper.getProtocol());
    }
}
