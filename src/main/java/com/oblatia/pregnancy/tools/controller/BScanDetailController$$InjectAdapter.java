/*
 * Builds BScanDetailController instances for Dagger and fills their injected fields. attach
 * requests a lazy BScanUserDataManager, a lazy BScanManager and the BScanBaseController members
 * binding. getDependencies lists all three for member injection. get calls the no-argument
 * constructor and then injectMembers. The binding fields stay null until attach has run, so it
 * must come first.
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

public final class BScanDetailController$$InjectAdapter extends Binding<BScanDetailController>
        implements Provider<BScanDetailController>, MembersInjector<BScanDetailController> {
    /**
     * The field named manager holds the user-data manager, matching the controller's field of the
     * same name; bScanManager holds BScanManager.
     */
    private Binding<Lazy<BScanUserDataManager>> manager;
    private Binding<Lazy<BScanManager>> bScanManager;
    private Binding<BScanBaseController> supertype;

    public BScanDetailController$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.controller.BScanDetailController", "members/com.oblatia.pregnancy.tools.controller.BScanDetailController", false, BScanDetailController.class);
    }

    @Override
    public void attach(Linker linker) {
        manager = (Binding<Lazy<BScanUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.BScanUserDataManager>", BScanDetailController.class, getClass().getClassLoader());
        bScanManager = (Binding<Lazy<BScanManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.BScanManager>", BScanDetailController.class, getClass().getClassLoader());
        // This superclass members binding fills only the fields declared in BScanBaseController.
        supertype = (Binding<BScanBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.controller.BScanBaseController", BScanDetailController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(bScanManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BScanDetailController get() {
        BScanDetailController result = new BScanDetailController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BScanDetailController object) {
        // Both assignments store Lazy wrappers, so each manager is created on the controller's
        // first get() call.
        object.manager = manager.get();
        object.bScanManager = bScanManager.get();
        // Superclass fields are filled after this class's own two.
        supertype.injectMembers(object);
    }
}
