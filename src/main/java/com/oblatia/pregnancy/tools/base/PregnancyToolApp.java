package com.oblatia.pregnancy.tools.base;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.pregnancy.middleware.base.DaggerInit;

/**
 * 孕工具模块的应用入口：上下文与依赖注入
 */
public class PregnancyToolApp {

    /**
     * Set by PregnancyToolsModuleInit when the module starts; until then the application
     * context is used.
     */
    public static Context appContext;

    private PregnancyToolApp() {
    }

    public static Context getContext() {
        return appContext != null ? appContext : VelmefenApplication.getContext();
    }

    public static <T> void inject(T t) {
        DaggerInit.getInstance().inject(t);
    }
}
