/*
 * Creates SaleGoodPregnancyController objects for the Dagger 1 graph. The class has no injected
 * fields of its own, so injectMembers only delegates to the PregnancyController members binding,
 * which fills the inherited managers used by getSaleGoodType.
 */
package com.oblatia.pregnancy.controller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SaleGoodPregnancyController$$InjectAdapter extends Binding<SaleGoodPregnancyController> implements MembersInjector<SaleGoodPregnancyController>, Provider<SaleGoodPregnancyController> {
    private Binding<PregnancyController> supertype;

    public SaleGoodPregnancyController$$InjectAdapter() {
        super("com.oblatia.pregnancy.controller.SaleGoodPregnancyController", "members/com.oblatia.pregnancy.controller.SaleGoodPregnancyController", false, SaleGoodPregnancyController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        // attach must run before get or injectMembers, since this binding is the only path by
        // which the inherited Lazy fields get set.
        this.supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", SaleGoodPregnancyController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public SaleGoodPregnancyController get() {
        SaleGoodPregnancyController result = new SaleGoodPregnancyController();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(SaleGoodPregnancyController object) {
        this.supertype.injectMembers(object);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor takes no arguments, so only the members set receives a dependency.
        injectMembersBindings.add(this.supertype);
    }
}
