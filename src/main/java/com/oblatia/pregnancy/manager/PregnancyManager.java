/*
 * Supplies the HTTP protocol for managers built on PregnancyBaseManager: getHttpProtocol returns
 * the injected HttpProtocolHelper, which Lazy creates on the first call and reuses after that.
 */
package com.oblatia.pregnancy.manager;

import com.oblatia.pregnancy.app.HttpProtocolHelper;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;

import dagger.Lazy;

import javax.inject.Inject;

public class PregnancyManager extends PregnancyBaseManager {
    @Inject
    protected Lazy<HttpProtocolHelper> httpProtocolHelper;

    @Inject
    public PregnancyManager() {
    }

    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        return httpProtocolHelper.get();
    }
}
