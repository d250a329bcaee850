/*
 * Hot-patch entry point that hands startup to PregnancyApp by class name, with every Tinker patch
 * type enabled and TinkerLoader as the loader class.
 */
package com.oblatia.pregnancy.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 热更新入口类
 */
public class TinkerApp extends TinkerApplication {
    public TinkerApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.oblatia.pregnancy.app.PregnancyApp", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
