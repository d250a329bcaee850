package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.OvulatePagerManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OvulatePagerController$$InjectAdapter extends Binding<OvulatePagerController> implements Provider<OvulatePagerController>, MembersInjector<OvulatePagerController> {
    private Binding<Lazy<OvulatePagerManager>> ovulatePagerManagerBinding;
    private Binding<PregnancyToolBaseController> baseControllerBinding;


    public OvulatePagerController$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.controller.OvulatePagerController", "members/com.oblatia.pregnancy.tools.controller.OvulatePagerController", false, OvulatePagerController.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The manager is requested as Lazy, so it is created on first get() rather than at
        // injection.
        ovulatePagerManagerBinding =(Binding<Lazy<OvulatePagerManager>>)  linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OvulatePagerManager>", OvulatePagerController.class, getClass().getClassLoader());
        // Binds members of the superclass so that injectMembers also fills the fields of
        // PregnancyToolBaseController.
        baseControllerBinding =(Binding<PregnancyToolBaseController>)  linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", OvulatePagerController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally by providers and injectors to list this binding's
     * transitive dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(ovulatePagerManagerBinding);
        injectMembersBindings.add(baseControllerBinding);
    }

    /**
     * Returns a fully-injected instance of com.oblatia.pregnancy.tools.controller.OvulatePagerController.
     * Injections are applied using field and method injection.
      */
    @Override
    public OvulatePagerController get() {
        OvulatePagerController result = new OvulatePagerController();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods of {@code object}.
     */
    @Override
    public void injectMembers(OvulatePagerController object) {
        object.ovulatePagerManager = ovulatePagerManagerBinding.get();
        // Injects the base-class members after this class's own field.
        baseControllerBinding.injectMembers(object);
    }
}
