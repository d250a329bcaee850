/*
 * Base class for module controllers that builds API calls from an injected, lazily created
 * Requester and one HTTP protocol per controller. getHttpBizProtocol creates that protocol on
 * first use by calling the subclass's getHttpProtocol, and callRequester passes it to
 * Requester.create for each API.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 孕期基础流程控制器 每个模块控制器基类
 *
 */
public abstract class PregnancyBaseController extends VelmefenController {

    @Inject
    protected Lazy<Requester> requester;
    public volatile PregnancyBaseHttpProtocol httpProtocol;

    @Override
    public <T> T callRequester(Class<T> api) {
        return requester.get().create(api, getHttpBizProtocol());
    }

    @Override
    public Requester requester() {
        return requester.get();
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        if (httpProtocol == null) {
            // The lock is on the class, so it is shared by every controller, while the volatile
            // field still holds one protocol per instance.
            synchronized (PregnancyBaseHttpProtocol.class) {
                if (httpProtocol == null) {
                    httpProtocol = getHttpProtocol();
                }
            }
        }
        return httpProtocol.getProtocol();
    }

    public abstract PregnancyBaseHttpProtocol getHttpProtocol();
}
