/*
 * Lets the Dagger graph create and inject BScanDetailController. attach resolves the
 * BScanUserDataManager binding and the members binding of BScanBaseController. get builds an
 * instance with the no-argument constructor. injectMembers sets the manager field, then passes the
 * object to the base binding for inherited fields.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.manager.tools.BScanUserDataManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanDetailController$$InjectAdapter extends Binding<BScanDetailController> implements Provider<BScanDetailController>, MembersInjector<BScanDetailController> {
    private Binding<BScanUserDataManager> userDataManagerBinding;
    private Binding<BScanBaseController> baseBinding;

    public BScanDetailController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.tools.BScanDetailController", "members/com.oblatia.pregnancy.controller.tools.BScanDetailController", false, BScanDetailController.class);
    }

    @Override
    public void attach(Linker linker) {
        userDataManagerBinding = (Binding<BScanUserDataManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.BScanUserDataManager", BScanDetailController.class, getClass().getClassLoader());
        // A members-only key, so the base binding injects inherited fields into this same object.
        baseBinding = (Binding<BScanBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.tools.BScanBaseController", BScanDetailController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userDataManagerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public BScanDetailController get() {
        BScanDetailController result = new BScanDetailController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BScanDetailController object) {
        // Here the field named manager holds a BScanUserDataManager, unlike in BScanController,
        // where manager is a BScanManager.
        object.manager = userDataManagerBinding.get();
        baseBinding.injectMembers(object);
    }

}
