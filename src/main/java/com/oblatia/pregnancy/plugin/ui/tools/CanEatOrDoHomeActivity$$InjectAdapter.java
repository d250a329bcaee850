/*
 * Builds and fills a CanEatOrDoHomeActivity for Dagger. attach looks up one binding for the
 * controller and one for the injectable members of PregnancyActivity, and getDependencies reports
 * both as members-injection dependencies. injectMembers sets the controller field and then hands
 * the inherited members to the parent binding. get creates a new instance and runs injectMembers
 * on it, so attach must run before get or injectMembers, or both binding fields are still null.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.CanEatOrDoController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 注解注入器
 */
public final class CanEatOrDoHomeActivity$$InjectAdapter extends Binding<CanEatOrDoHomeActivity> implements MembersInjector<CanEatOrDoHomeActivity>, Provider<CanEatOrDoHomeActivity> {
    private Binding<CanEatOrDoController> controllerBinding;
    private Binding<PregnancyActivity> activityBinding;

    public CanEatOrDoHomeActivity$$InjectAdapter() {
        // The first key is the provider key, the second the members-injection key, and false marks
        // the binding as not a singleton.
        super("com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoHomeActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.CanEatOrDoHomeActivity", false, CanEatOrDoHomeActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<CanEatOrDoController>)linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatOrDoController", CanEatOrDoHomeActivity.class, getClass().getClassLoader());
        // The extra false, true arguments let the parent's members binding link even when
        // PregnancyActivity declares no injected fields of its own.
        activityBinding = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", CanEatOrDoHomeActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(activityBinding);
    }

    @Override
    public CanEatOrDoHomeActivity get() {
        CanEatOrDoHomeActivity result = new CanEatOrDoHomeActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CanEatOrDoHomeActivity object) {
        object.controller = controllerBinding.get();
        activityBinding.injectMembers(object);
    }

}
