/*
 * Holds a single home-module object that injects itself on creation and, once init runs, registers
 * a BeanFactory that hands out the injected GlobalSearch2HomeImp. getInstance comes first, since
 * it triggers construction and injection, and init must follow before the factory can serve that
 * bean.
 */
package com.oblatia.pregnancy.home.base;

import android.content.Context;

import com.oblatia.framework.summer.BeanFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenApplication;
import com.oblatia.pregnancy.home.proxy.GlobalSearch2HomeImp;
import com.oblatia.pregnancy.middleware.base.DaggerInit;

import dagger.Lazy;

import javax.inject.Inject;

public class PregnancyHomeApp {
    @Inject
    Lazy<GlobalSearch2HomeImp> globalSearch2HomeImp;

    private PregnancyHomeApp() {
        inject(this);
    }

    private static final class Holder {
        public static PregnancyHomeApp INSTANCE = new PregnancyHomeApp();
    }

    public static PregnancyHomeApp getInstance() {
        return Holder.INSTANCE;
    }

    public static <T> void inject(T t) {
        DaggerInit.getInstance().inject(t);
    }
    public static Context getContext(){
        return VelmefenApplication.getContext();
    }

    public void init() {
        registerBeanFactory();
    }

    /**
     * 配置common 暴露出来的接口
     */
    private void registerBeanFactory() {
        ProtocolInterpreter.getDefault().addFactory(new BeanFactory() {
            @Override
            public <T> Object getBean(Class<T> classs) {
                if (classs.equals(GlobalSearch2HomeImp.class)) {
                    // Lazy defers building the implementation until the first request; this
                    // factory returns null for any other requested class.
                    return globalSearch2HomeImp.get();
                }
                return null;
            }
        });
    }
}
