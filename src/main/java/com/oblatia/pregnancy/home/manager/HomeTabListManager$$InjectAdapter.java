/*
 * Dagger binding that constructs HomeTabListManager through its no-argument constructor and then
 * injects its inherited members by delegating to the PregnancyHomeBaseManager members binding.
 * Because that binding is fetched in attach, attach must precede get and injectMembers.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeTabListManager$$InjectAdapter extends Binding<HomeTabListManager> {
    private Binding<PregnancyHomeBaseManager> baseManagerBinding;

    public HomeTabListManager$$InjectAdapter() {
        // false makes the binding unscoped: each get call returns a newly built
        // HomeTabListManager.
        super("com.oblatia.pregnancy.home.manager.HomeTabListManager", "members/com.oblatia.pregnancy.home.manager.HomeTabListManager", false, HomeTabListManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", HomeTabListManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // The superclass binding is listed only among the member-injection dependencies, since the
        // constructor takes no arguments.
        set2.add(this.baseManagerBinding);
    }

    @Override // dagger.internal.Binding
    public HomeTabListManager get() {
        HomeTabListManager homeTabListManager = new HomeTabListManager();
        injectMembers(homeTabListManager);
        return homeTabListManager;
    }

    public void injectMembers(HomeTabListManager homeTabListManager) {
        this.baseManagerBinding.injectMembers(homeTabListManager);
    }
}
