/*
 * Supplies the pregnancy home module's manager, which gives it the home HTTP protocol and reads
 * the current role mode.
 */
package com.oblatia.pregnancy.home.base;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseManager;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;

import javax.inject.Inject;

public class PregnancyHomeBaseManager extends PregnancyBaseManager {

    @Inject
    public PregnancyHomeBaseManager() {
    }

    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        return new PregnancyHomeHttpProtocol();
    }

    /**
     * 获取当前模式
     */
    public int getRoleMode4(){
        // Reads the role mode through the tool module's PregnancyTool2PregnancyStub, requested
        // from ProtocolInterpreter on each call.
        return ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class).getRoleMode();
    }
}
