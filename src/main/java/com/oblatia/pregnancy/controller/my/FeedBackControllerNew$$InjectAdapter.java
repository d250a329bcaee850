/*
 * Dagger 1 binding that creates and injects FeedBackControllerNew. attach resolves the
 * FeedBackManagerNew binding and the members binding of PregnancyController, and get or
 * injectMembers then fills a controller from those two. attach must run before get, injectFields
 * or injectMembers, because both binding fields stay null until it does.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.FeedBackManagerNew;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FeedBackControllerNew$$InjectAdapter extends Binding implements MembersInjector, Provider {
    private Binding<FeedBackManagerNew> feedBackManagerBinding;
    private Binding<PregnancyController> pregnancyControllerBinding;

    public FeedBackControllerNew$$InjectAdapter() {
        // Registered under the class's provide key and its "members/" key and not as a singleton,
        // so every get call returns a new controller.
        super("com.oblatia.pregnancy.controller.my.FeedBackControllerNew", "members/com.oblatia.pregnancy.controller.my.FeedBackControllerNew", false, FeedBackControllerNew.class);
    }

    @Override
    public void attach(Linker linker) {
        this.feedBackManagerBinding = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.my.FeedBackManagerNew", FeedBackControllerNew.class, this.getClass().getClassLoader());
        // The superclass is requested as a members-only binding with no injections required of it,
        // so PregnancyController's own injected fields are filled through its binding.
        this.pregnancyControllerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", FeedBackControllerNew.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // Both bindings go into the members-injection set, and getBindings is left unchanged.
        injectMembersBindings.add(this.feedBackManagerBinding);
        injectMembersBindings.add(this.pregnancyControllerBinding);
    }

    public FeedBackControllerNew get() {
        FeedBackControllerNew controller = new FeedBackControllerNew();
        injectFields(controller);
        return controller;
    }

    public void injectFields(FeedBackControllerNew controller) {
        controller.feedBackManagerNew = this.feedBackManagerBinding.get();
        // Sets this class's field first, then hands the same instance to the superclass binding so
        // the inherited fields are filled too.
        this.pregnancyControllerBinding.injectMembers(controller);
    }

    @Override
    public void injectMembers(Object object) {
        injectFields((FeedBackControllerNew) object);
    }

}
