/*
 * Base manager for the tool module that supplies its HTTP protocol objects and a shared statistics
 * string. The form-data helper arrives by injection as a Lazy, so getFormHttpProtocol needs
 * injection to have run and builds the helper only on first use. The role mode is read from the
 * pregnancy stub on every call.
 */
package com.oblatia.pregnancy.tools.base;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import dagger.Lazy;

import javax.inject.Inject;

public class PregnancyToolBaseManager extends PregnancyBaseManager {
    @Inject
    protected Lazy<HttpProtocolHelperForFormData> formhttpProtocolHelper;

    @Inject
    public PregnancyToolBaseManager() {
    }

    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        return new PregnancyToolHttpProtocol();
    }

    public HttpBizProtocol getFormHttpProtocol() {
        return formhttpProtocolHelper.get().getHttpBizProtocol();
    }

    /**
     * 提供一个模块公用统计
     * @param context
     * @return
     */
    public String getPregnancyCommonInfo(Context context){
        // Passes the role mode read at call time, so the common info follows the user's current
        // role.
        return PregnancyCommonUtils.getCommonInfo(context,getRoleMode5());
    }

    public int getRoleMode5(){
        return ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class).getRoleMode();
    }

}
