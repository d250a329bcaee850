/*
 * Lets the Dagger graph create and inject BScanController. attach resolves bindings for the two
 * manager types and the members binding of BScanBaseController. injectMembers sets manager and
 * bScanUserDataManager from the first two, then passes the object to the base binding for the
 * fields further up the class chain. get builds an instance with the no-argument constructor and
 * runs that same injection.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.manager.tools.BScanManager;
import com.oblatia.pregnancy.manager.tools.BScanUserDataManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanController$$InjectAdapter extends Binding<BScanController> implements Provider<BScanController>, MembersInjector<BScanController> {
    private Binding<BScanManager> bScanManagerBinding;
    private Binding<BScanUserDataManager> bScanUserDataManagerBinding;
    private Binding<BScanBaseController> baseBinding;

    public BScanController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.tools.BScanController", "members/com.oblatia.pregnancy.controller.tools.BScanController", false, BScanController.class);
    }

    @Override
    public void attach(Linker linker) {
        bScanManagerBinding = (Binding<BScanManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.BScanManager", BScanController.class, getClass().getClassLoader());
        bScanUserDataManagerBinding = (Binding<BScanUserDataManager>) linker.requestBinding("com.oblatia.pregnancy.manager.tools.BScanUserDataManager", BScanController.class, getClass().getClassLoader());
        // A members-only key, so the base binding fills inherited fields on this object instead of
        // supplying a separate BScanBaseController.
        baseBinding = (Binding<BScanBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.tools.BScanBaseController", BScanController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members-injection dependencies are listed, because the constructor takes no
        // arguments and nothing goes into getBindings.
        injectMembersBindings.add(bScanManagerBinding);
        injectMembersBindings.add(bScanUserDataManagerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public BScanController get() {
        BScanController result = new BScanController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BScanController object) {
        object.manager = bScanManagerBinding.get();
        object.bScanUserDataManager = bScanUserDataManagerBinding.get();
        // The base binding runs after this class's own fields are set, so inherited fields are
        // filled last.
        baseBinding.injectMembers(object);
    }

}
