/*
 * Builds BScanController instances for Dagger and fills their injected fields. attach asks the
 * linker for lazy BScanManager and BScanUserDataManager bindings and for the BScanBaseController
 * members binding. getDependencies reports all three as member-injection dependencies. get calls
 * the no-argument constructor and then injectMembers. attach must run before get or injectMembers,
 * because the three binding fields stay null until it does.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.manager.BScanManager;
import com.oblatia.pregnancy.tools.manager.BScanUserDataManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanController$$InjectAdapter extends Binding<BScanController>
        implements Provider<BScanController>, MembersInjector<BScanController> {
    private Binding<Lazy<BScanManager>> manager;
    private Binding<Lazy<BScanUserDataManager>> bScanUserDataManager;
    private Binding<BScanBaseController> supertype;

    public BScanController$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.controller.BScanController", "members/com.oblatia.pregnancy.tools.controller.BScanController", false, BScanController.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<Lazy<BScanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.BScanManager>", BScanController.class, getClass().getClassLoader());
        bScanUserDataManager = (Binding<Lazy<BScanUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.BScanUserDataManager>", BScanController.class, getClass().getClassLoader());
        // Requested by its members key, so this binding only fills the fields declared in
        // BScanBaseController and never creates an instance of its own.
        supertype = (Binding<BScanBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.controller.BScanBaseController", BScanController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only member bindings are listed, because the constructor takes no arguments and get has
        // nothing to resolve before construction.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(bScanUserDataManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BScanController get() {
        BScanController result = new BScanController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BScanController object) {
        // Each field gets a Lazy wrapper, so the manager itself is created only when the
        // controller first calls get() on it.
        object.manager = manager.get();
        object.bScanUserDataManager = bScanUserDataManager.get();
        // Superclass fields are filled after this class's own two.
        supertype.injectMembers(object);
    }
}
