/*
 * Builds a CanEatOrDoSearchController and fills its injected fields using Dagger's binding and
 * linker types. attach asks the linker for the three lazy manager bindings and the base class's
 * members binding, and getDependencies reports them as field-injection dependencies. get creates
 * the controller and passes it to injectMembers, which sets the subclass fields before injecting
 * the base class. The binding fields stay null until attach has run, so get and injectMembers
 * depend on attach being called first.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.CanDoManager;
import com.oblatia.pregnancy.tools.manager.CanEatManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for the {@link CanEatOrDoSearchController} class.
 */
public final class CanEatOrDoSearchController$$InjectAdapter extends Binding<CanEatOrDoSearchController> implements MembersInjector<CanEatOrDoSearchController>, Provider<CanEatOrDoSearchController> {
    private Binding<Lazy<CanEatManager>> canEatManager;
    private Binding<Lazy<CanDoManager>> canDoManager;
    private Binding<Lazy<OblatiaStatisticalManager>> oblatiaStatisticalManager;
    private Binding<PregnancyToolBaseController> supertype;

    /**
     * Creates a new binding to the {@link CanEatOrDoSearchController} class.
     */
    public CanEatOrDoSearchController$$InjectAdapter() {
        // The first key is the plain class name and the second has the "members/" prefix, so one
        // adapter answers both requests for a new instance and requests to inject an existing one.
        super("com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController", "members/com.oblatia.pregnancy.tools.controller.CanEatOrDoSearchController", false, CanEatOrDoSearchController.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        canEatManager = (Binding<Lazy<CanEatManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CanEatManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
        canDoManager = (Binding<Lazy<CanDoManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.CanDoManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
        oblatiaStatisticalManager = (Binding<Lazy<OblatiaStatisticalManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager>", CanEatOrDoSearchController.class, getClass().getClassLoader());
        // The "members/" key asks only for the base class's field injection, not for a way to
        // create a PregnancyToolBaseController.
        supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", CanEatOrDoSearchController.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings is left empty because the constructor takes no arguments, and all four
        // bindings are needed only when fields are injected.
        injectMembersBindings.add(canEatManager);
        injectMembersBindings.add(canDoManager);
        injectMembersBindings.add(oblatiaStatisticalManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CanEatOrDoSearchController get() {
        // The no-argument constructor does nothing, so the object has no managers until
        // injectMembers runs.
        CanEatOrDoSearchController result = new CanEatOrDoSearchController();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(CanEatOrDoSearchController object) {
        // Each field receives a Lazy wrapper, so no manager is created here; the controller calls
        // get() on the wrapper inside its task bodies.
        object.canEatManager = canEatManager.get();
        object.canDoManager = canDoManager.get();
        object.oblatiaStatisticalManager = oblatiaStatisticalManager.get();
        // The base class fields are injected after the subclass's own fields.
        supertype.injectMembers(object);
    }

}
