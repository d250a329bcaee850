/*
 * Dagger 1 binding that builds ExpectantPackageAddController and injects its single Lazy manager
 * field. attach resolves the manager binding and the base class members binding, and
 * getDependencies reports both. get creates the instance through the no-arg constructor and then
 * calls injectMembers, which sets manager first and then delegates to the parent binding for the
 * inherited members.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExpectantPackageAddController$$InjectAdapter extends Binding<ExpectantPackageAddController>
        implements MembersInjector<ExpectantPackageAddController>, Provider<ExpectantPackageAddController> {
    private Binding<Lazy<ExpectantPackageManager>> managerBinding;
    private Binding<PregnancyToolBaseController> parentBinding;

    public ExpectantPackageAddController$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.controller.ExpectantPackageAddController", "members/com.oblatia.pregnancy.tools.controller.ExpectantPackageAddController", false, ExpectantPackageAddController.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        managerBinding = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ExpectantPackageManager>", ExpectantPackageAddController.class, getClass().getClassLoader());
        // mustHaveInjections false and library true let linking succeed even when the base class
        // declares no injected members.
        parentBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", ExpectantPackageAddController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(managerBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public ExpectantPackageAddController get() {
        ExpectantPackageAddController result = new ExpectantPackageAddController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ExpectantPackageAddController object) {
        // Only the Lazy wrapper is stored here; the manager is obtained when the controller first
        // calls get on it.
        object.manager = managerBinding.get();
        parentBinding.injectMembers(object);
    }
}
