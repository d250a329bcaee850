package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * 孕期各模块数据层的基类：请求头由模块的PregnancyBaseHttpProtocol给出。
 * 模块重写getHttpProtocol或createHttpProtocol之一即可。
 */
public class PregnancyBaseManager extends VelmefenManager {

    /**
     * 本地数据库
     */
    @Inject
    protected Lazy<BaseDAO> baseDAO;

    @Inject
    public PregnancyBaseManager() {
    }

    public PregnancyBaseHttpProtocol getHttpProtocol() {
        return createHttpProtocol();
    }

    public PregnancyBaseHttpProtocol createHttpProtocol() {
        return new PregnancyBaseHttpProtocol();
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return getHttpProtocol().getProtocol();
    }
}
