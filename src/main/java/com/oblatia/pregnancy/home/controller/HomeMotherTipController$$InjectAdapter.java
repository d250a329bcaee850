/*
 * Wires a HomeMotherTipController for Dagger: attach() resolves bindings for two lazily created
 * managers and for the fields inherited from PregnancyHomeBaseController, and get() or
 * injectMembers() then fill those fields. attach() must run before either, because the binding
 * fields stay null until then.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.manager.HomeMotherTipManager;
import com.oblatia.pregnancy.home.manager.ShareManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeMotherTipController$$InjectAdapter extends Binding<HomeMotherTipController> {
    private Binding<Lazy<HomeMotherTipManager>> managerBinding;
    private Binding<Lazy<ShareManager>> shareManagerBinding;
    private Binding<PregnancyHomeBaseController> baseBinding;

    public HomeMotherTipController$$InjectAdapter() {
        // The first key lets the controller be provided and the second lets an existing instance
        // have its fields injected; false makes it a non-singleton, so every get() call constructs
        // a fresh controller.
        super("com.oblatia.pregnancy.home.controller.HomeMotherTipController", "members/com.oblatia.pregnancy.home.controller.HomeMotherTipController", false, HomeMotherTipController.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        managerBinding = (Binding<Lazy<HomeMotherTipManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeMotherTipManager>", HomeMotherTipController.class, getClass().getClassLoader());
        shareManagerBinding = (Binding<Lazy<ShareManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.ShareManager>", HomeMotherTipController.class, getClass().getClassLoader());
        // Requested by its members key, this binding fills only the superclass fields, which is
        // how inherited injections reach a subclass instance.
        baseBinding = (Binding<PregnancyHomeBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseController", HomeMotherTipController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set because the constructor takes no arguments and nothing
        // is injected through it.
        injectMembersBindings.add(managerBinding);
        injectMembersBindings.add(shareManagerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public HomeMotherTipController get() {
        HomeMotherTipController result = new HomeMotherTipController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomeMotherTipController object) {
        object.homeMotherTipManager = managerBinding.get();
        object.mShareManager = shareManagerBinding.get();
        baseBinding.injectMembers(object);
    }
}
