/*
 * A CommonManager whose constructor replaces the inherited httpProtocolHelper with an
 * EcoHttpProtocolHelper after the parent constructor has run; getHttpBizProtocol only delegates to
 * the parent.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.app.common.imanager.CommonManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * 使用EcoHttpProtocolHelper作为协议的CommonManager
 */

public class EcoCommonManager extends CommonManager {

    public EcoCommonManager(Context context) {
        super(context);
        httpProtocolHelper = new EcoHttpProtocolHelper(context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return super.getHttpBizProtocol();
    }
}
