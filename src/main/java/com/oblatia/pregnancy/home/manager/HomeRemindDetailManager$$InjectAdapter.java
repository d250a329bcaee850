/*
 * Dagger binding for HomeRemindDetailManager. get runs the no-argument constructor and then
 * injectMembers, which forwards to the PregnancyHomeBaseManager members binding requested in
 * attach. That field is null until attach runs, so the linker has to call attach before this
 * binding builds or injects anything.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeRemindDetailManager$$InjectAdapter extends Binding<HomeRemindDetailManager> {
    private Binding<PregnancyHomeBaseManager> baseManagerBinding;

    public HomeRemindDetailManager$$InjectAdapter() {
        // The third argument, false, leaves the binding unscoped, so each get call creates a
        // separate HomeRemindDetailManager.
        super("com.oblatia.pregnancy.home.manager.HomeRemindDetailManager", "members/com.oblatia.pregnancy.home.manager.HomeRemindDetailManager", false, HomeRemindDetailManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", HomeRemindDetailManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Only the member-injection set gets the superclass binding, as construction itself has no
        // dependencies.
        set2.add(this.baseManagerBinding);
    }

    @Override // dagger.internal.Binding
    public HomeRemindDetailManager get() {
        HomeRemindDetailManager homeRemindDetailManager = new HomeRemindDetailManager();
        injectMembers(homeRemindDetailManager);
        return homeRemindDetailManager;
    }

    public void injectMembers(HomeRemindDetailManager homeRemindDetailManager) {
        this.baseManagerBinding.injectMembers(homeRemindDetailManager);
    }
}
