package com.velmefen.baby.app;

import android.content.Context;

import com.velmefen.baby.proxy.BabyTime2PregnancyStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.pregnancy.middleware.base.DaggerInit;

/**
 * 宝宝相册模块的入口：持有应用 Context，并把页面、服务等交给应用的对象图注入
 * （BabyBeanModule 在 assets/module.conf 中登记）。
 */
public class BabyApplication {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            context = VelmefenApplication.getContext();
        }
        return context;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static <T> void inject(T target) {
        DaggerInit.getInstance().inject(target);
    }

    /**
     * 应用的 Context 已有、对象图已建好时才算就绪。
     */
    public static boolean isReady() {
        return getContext() != null && DaggerInit.getInstance().isInitialized();
    }

    public static boolean isLoggedIn() {
        BabyTime2PregnancyStub stub = ProtocolInterpreter.getDefault().create(BabyTime2PregnancyStub.class);
        return stub != null && stub.isLogined();
    }
}
