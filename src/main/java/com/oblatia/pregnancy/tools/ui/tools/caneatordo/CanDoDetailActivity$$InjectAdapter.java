/*
 * Injects and creates CanDoDetailActivity instances for Dagger. attach asks the linker for the
 * controller's binding and for the members binding of PregnancyToolBaseActivity, and both fields
 * must be set before injection runs. injectActivity sets the controller and then hands the same
 * object to the base class's members injection. get builds a new activity and injects it through
 * the same path.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CanDoDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanDoDetailActivity$$InjectAdapter extends Binding<CanDoDetailActivity> implements MembersInjector<CanDoDetailActivity>, Provider<CanDoDetailActivity> {
    private Binding<CanDoDetailController> controllerBinding;
    private Binding<PregnancyToolBaseActivity> baseBinding;

    @Override
    public CanDoDetailActivity get() {
        return newInstance();
    }

    public CanDoDetailActivity$$InjectAdapter() {
        // The first key serves provide lookups and the "members/" key serves members-only
        // injection; false marks the binding as not a singleton.
        super("com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoDetailActivity", "members/com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoDetailActivity", false, com.oblatia.pregnancy.tools.ui.tools.caneatordo.CanDoDetailActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controllerBinding = (Binding<CanDoDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.CanDoDetailController", CanDoDetailActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the base class's field-injection binding rather than one
        // that constructs an instance.
        baseBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", CanDoDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go into the members set; nothing is added to the set for get-time
        // dependencies.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public void injectMembers(CanDoDetailActivity object) {
        injectActivity(object);
    }

    public CanDoDetailActivity newInstance(){
        CanDoDetailActivity instance = new CanDoDetailActivity();
        injectActivity(instance);
        return instance;
    }

    public void injectActivity(CanDoDetailActivity object) {
        // The controller is set first, then the base class's own injected fields are filled in.
        object.controller = controllerBinding.get();
        baseBinding.injectMembers(object);
    }

}
