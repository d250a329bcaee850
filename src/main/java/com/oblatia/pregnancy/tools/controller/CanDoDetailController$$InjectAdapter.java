/*
 * Builds CanDoDetailController instances for Dagger and fills their injected fields. attach
 * requests a lazy CanDoDetailManager and the PregnancyToolBaseController members binding.
 * getDependencies reports both for member injection. get calls the no-argument constructor and
 * then fills the instance through injectMembers. attach has to run first, because both binding
 * fields start out null.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.CanDoDetailManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanDoDetailController$$InjectAdapter extends Binding<CanDoDetailController>
        implements Provider<CanDoDetailController>, MembersInjector<CanDoDetailController> {
    private Binding<Lazy<CanDoDetailManager>> manager;
    private Binding<PregnancyToolBaseController> supertype;

    public CanDoDetailController$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.controller.CanDoDetailController", "members/com.oblatia.pregnancy.tools.controller.CanDoDetailController", false, CanDoDetailController.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<Lazy<CanDoDetailManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CanDoDetailManager>", CanDoDetailController.class, getClass().getClassLoader());
        // The superclass here is PregnancyToolBaseController, not BScanBaseController, so this
        // binding fills that class's fields.
        supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", CanDoDetailController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CanDoDetailController get() {
        CanDoDetailController result = new CanDoDetailController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CanDoDetailController object) {
        // The Lazy wrapper is stored, and CanDoDetailManager is created when loadCanDoDetail first
        // calls get().
        object.manager = manager.get();
        supertype.injectMembers(object);
    }
}
