/*
 * Data-layer manager that creates one protocol helper from the given context. Each
 * getHttpBizProtocol call builds a new protocol from that helper's current parameters.
 */
package com.quavolix.news.base;

import android.content.Context;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * 类描述:NewsBaseManager
 * 功能说明: 业务数据层
 */
public class NewsBaseManager extends VelmefenManager {

    private Context context;
    protected HttpProtocolHelper protocolHelper;

    public NewsBaseManager(Context context) {
        this.context = context;
        protocolHelper = new HttpProtocolHelper(this.context);
    }


    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return HttpProtocolHelper.createProtocol(context,
                protocolHelper.getProtocolParams());
    }
}
