/*
 * Wires a HomeRemindDetailController for Dagger: attach() resolves a binding for the lazily
 * created reminder manager and one for the fields inherited from PregnancyHomeBaseController, and
 * get() or injectMembers() then fill them, so attach() has to run first.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.HomeRemindDetailManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeRemindDetailController$$InjectAdapter extends Binding<HomeRemindDetailController> {
    private Binding<Lazy<HomeRemindDetailManager>> managerBinding;
    private Binding<PregnancyHomeBaseController> baseBinding;

    public HomeRemindDetailController$$InjectAdapter() {
        // Not a singleton: every get() builds a new controller through its no-argument
        // constructor.
        super("com.oblatia.pregnancy.home.controller.HomeRemindDetailController", "members/com.oblatia.pregnancy.home.controller.HomeRemindDetailController", false, HomeRemindDetailController.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        managerBinding = (Binding<Lazy<HomeRemindDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeRemindDetailManager>", HomeRemindDetailController.class, getClass().getClassLoader());
        // The members key gives a binding that injects only the superclass fields into this
        // subclass instance.
        baseBinding = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", HomeRemindDetailController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are member injections; the provision set stays empty because the
        // constructor needs nothing.
        injectMembersBindings.add(managerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public HomeRemindDetailController get() {
        HomeRemindDetailController result = new HomeRemindDetailController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomeRemindDetailController object) {
        // The controller's own field is set before the base binding injects the inherited fields.
        object.homeRemindDetailManager = managerBinding.get();
        baseBinding.injectMembers(object);
    }
}
