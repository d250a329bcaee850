package com.oblatia.common.apm;

import com.oblatia.usopp.annotations.ModuleApplication;
import com.oblatia.usopp.annotations.Usopp;

/**
 * APM模块统一入口：应用启动时开启性能监控
 */
@Usopp("Apm")
public class ApmModuleInit {

    @ModuleApplication
    public void runAtApplication() {
        ApmProxyImpl.startApm();
    }
}
