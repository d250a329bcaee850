/*
 * Dagger 1 binding that builds and injects PswdController. attach must run first: it asks the
 * Linker for the ConfigManager binding and the PregnancyController members binding, and
 * getDependencies reports both to the graph. get calls the no-argument constructor and then
 * injectMembers, which sets configManager and passes the same object to the parent binding so that
 * fields declared in PregnancyController are filled too.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.framework.biz.config.ConfigManager;
import com.oblatia.pregnancy.controller.PregnancyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 自动生成，请勿手写
 */
public final class PswdController$$InjectAdapter extends Binding<PswdController> implements MembersInjector<PswdController>, Provider<PswdController> {
    private Binding<ConfigManager> configManager;
    private Binding<PregnancyController> parent;

    public PswdController$$InjectAdapter() {
        // The true flag makes this a singleton binding, which matches the @Singleton annotation on
        // PswdController.
        super("com.oblatia.pregnancy.controller.my.PswdController", "members/com.oblatia.pregnancy.controller.my.PswdController", true, PswdController.class);
    }

    public void attach(Linker linker) {
        this.configManager = (Binding<ConfigManager>) linker.requestBinding("com.oblatia.framework.biz.config.ConfigManager", PswdController.class, getClass().getClassLoader());
        this.parent = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", PswdController.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.configManager);
        injectMembersBindings.add(this.parent);
    }

    public PswdController get() {
        PswdController result = new PswdController();
        injectMembers(result);
        return result;
    }

    public void injectMembers(PswdController object) {
        object.configManager = this.configManager.get();
        this.parent.injectMembers(object);
    }
}
