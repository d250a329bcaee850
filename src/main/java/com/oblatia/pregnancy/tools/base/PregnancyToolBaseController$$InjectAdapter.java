/*
 * Lets Dagger build and inject PregnancyToolBaseController through a hand-written binding instead
 * of reflection. The linker calls attach first to resolve the parent class's members binding. get
 * then constructs the controller, and injectMembers hands all field injection to that parent
 * binding, since the controller declares no injected fields of its own.
 */
package com.oblatia.pregnancy.tools.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyToolBaseController$$InjectAdapter extends Binding<PregnancyToolBaseController> implements Provider<PregnancyToolBaseController>, MembersInjector<PregnancyToolBaseController> {
    private Binding<PregnancyBaseController> parentBinding;

    public PregnancyToolBaseController$$InjectAdapter() {
        // The first key is the provider key and the second the members-injection key; false marks
        // the binding as not a singleton, so each get returns a new controller.
        super("com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", "members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", false, PregnancyToolBaseController.class);
    }

    @Override
    public void attach(Linker linker) {
        // parentBinding stays null until this runs, so get and injectMembers work only after the
        // linker has attached this adapter.
        parentBinding = (Binding<PregnancyBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseController", PregnancyToolBaseController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public PregnancyToolBaseController get() {
        PregnancyToolBaseController result = new PregnancyToolBaseController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PregnancyToolBaseController object) {
        parentBinding.injectMembers(object);
    }

}
