package com.oblatia.period.base.controller;

import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * The controller (task layer) of the community and message modules. Its requests carry the
 * common protocol of HttpProtocolHelper, built against the application context each time, so
 * that a change of login or mode shows in the next request.
 */
public class SeeyouController extends VelmefenController {

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        HttpProtocolHelper helper = new HttpProtocolHelper(QuavolixFramework.getContext());
        return HttpProtocolHelper.getHttpBizProtocol(QuavolixFramework.getContext(), helper.getProtocol());
    }
}
