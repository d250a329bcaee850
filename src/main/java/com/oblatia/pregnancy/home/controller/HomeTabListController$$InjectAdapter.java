/*
 * Wires a HomeTabListController for Dagger: attach() resolves a binding for the lazily created
 * tab-list manager and one for the inherited PregnancyHomeBaseController fields, and get() or
 * injectMembers() then use them, so attach() must come first.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.HomeTabListManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeTabListController$$InjectAdapter extends Binding<HomeTabListController> {
    private Binding<Lazy<HomeTabListManager>> managerBinding;
    private Binding<PregnancyHomeBaseController> baseBinding;

    public HomeTabListController$$InjectAdapter() {
        // false makes it a non-singleton, so each get() yields a newly constructed controller.
        super("com.oblatia.pregnancy.home.controller.HomeTabListController", "members/com.oblatia.pregnancy.home.controller.HomeTabListController", false, HomeTabListController.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        managerBinding = (Binding<Lazy<HomeTabListManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeTabListManager>", HomeTabListController.class, getClass().getClassLoader());
        baseBinding = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", HomeTabListController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only member bindings are listed because the no-argument constructor receives nothing.
        injectMembersBindings.add(managerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public HomeTabListController get() {
        HomeTabListController result = new HomeTabListController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomeTabListController object) {
        // Only the Lazy wrapper is stored here; the manager itself is created on the first get()
        // call on it. The base binding then injects the inherited fields.
        object.homeTabListManagerLazy = managerBinding.get();
        baseBinding.injectMembers(object);
    }
}
