/*
 * Lets the Dagger object graph create and inject BScanBaseController. attach looks up the members
 * binding of PregnancyController and getDependencies reports it. get builds an instance with the
 * no-argument constructor and passes it to injectMembers, which hands all field injection to that
 * parent binding.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BScanBaseController$$InjectAdapter extends Binding<BScanBaseController> implements Provider<BScanBaseController>, MembersInjector<BScanBaseController> {
    private Binding<PregnancyController> pregnancyControllerBinding;

    public BScanBaseController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.tools.BScanBaseController", "members/com.oblatia.pregnancy.controller.tools.BScanBaseController", false, BScanBaseController.class);
    }

    @Override
    public void attach(Linker linker) {
        // The members/ key asks for the injector of PregnancyController's fields on this same
        // object, not for a separate PregnancyController instance.
        pregnancyControllerBinding = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", BScanBaseController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(pregnancyControllerBinding);
    }

    @Override
    public BScanBaseController get() {
        BScanBaseController result = new BScanBaseController();
        // Building and injecting are kept apart, so subclass adapters can reuse injectMembers
        // through their own base bindings.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BScanBaseController object) {
        pregnancyControllerBinding.injectMembers(object);
    }

}
