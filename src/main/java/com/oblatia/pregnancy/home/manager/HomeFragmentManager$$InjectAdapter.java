/*
 * Dagger binding that creates HomeFragmentManager with its no-argument constructor and then hands
 * all member injection to the PregnancyHomeBaseManager members binding. attach has to be called
 * first, since get and injectMembers both dereference the field it sets.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeFragmentManager$$InjectAdapter extends Binding<HomeFragmentManager> {
    private Binding<PregnancyHomeBaseManager> baseManagerBinding;

    public HomeFragmentManager$$InjectAdapter() {
        // Passing false makes the binding unscoped, so every get call constructs a fresh
        // HomeFragmentManager instead of reusing one.
        super("com.oblatia.pregnancy.home.manager.HomeFragmentManager", "members/com.oblatia.pregnancy.home.manager.HomeFragmentManager", false, HomeFragmentManager.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.baseManagerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager", HomeFragmentManager.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Only the second set, which holds member-injection dependencies, receives the superclass
        // binding; construction needs nothing.
        set2.add(this.baseManagerBinding);
    }

    @Override // dagger.internal.Binding
    public HomeFragmentManager get() {
        HomeFragmentManager homeFragmentManager = new HomeFragmentManager();
        injectMembers(homeFragmentManager);
        return homeFragmentManager;
    }

    public void injectMembers(HomeFragmentManager homeFragmentManager) {
        this.baseManagerBinding.injectMembers(homeFragmentManager);
    }
}
