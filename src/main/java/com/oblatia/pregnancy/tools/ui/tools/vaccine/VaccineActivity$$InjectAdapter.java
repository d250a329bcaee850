/*
 * Dagger 1 binding that builds VaccineActivity and fills its injected fields. attach must run
 * first: it resolves bindings for both controllers and for the members of
 * PregnancyToolBaseActivity. injectMembers sets the two controller fields, then lets the
 * base-class binding inject its own members. get creates the activity with its no-arg constructor
 * and injects it.
 */
package com.oblatia.pregnancy.tools.ui.tools.vaccine;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.VaccineController;
import com.oblatia.pregnancy.tools.controller.VaccineDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineActivity$$InjectAdapter extends Binding<VaccineActivity> implements MembersInjector<VaccineActivity>, Provider<VaccineActivity> {
    private Binding<VaccineController> controllerBinding;
    private Binding<VaccineDetailController> detailControllerBinding;
    private Binding<PregnancyToolBaseActivity> activityBinding;

    public VaccineActivity$$InjectAdapter() {
        // Provider key, members key and a false singleton flag, so each get returns a new
        // instance.
        super("com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity", "members/com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineActivity", false, VaccineActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controllerBinding = (Binding<VaccineController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.VaccineController", VaccineActivity.class, getClass().getClassLoader());
        detailControllerBinding = (Binding<VaccineDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.VaccineDetailController", VaccineActivity.class, getClass().getClassLoader());
        // The trailing flags let the base activity's members binding exist even if that class
        // declares no injections, and mark it as library.
        activityBinding  = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", VaccineActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go to the members set and none to the provision set, since get needs no
        // constructor arguments.
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(detailControllerBinding);
        injectMembersBindings.add(activityBinding);
    }

    @Override
    public VaccineActivity get() {
        VaccineActivity result = new VaccineActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VaccineActivity object) {
        object.controller = controllerBinding.get();
        object.detailController = detailControllerBinding.get();
        // Base-class members are injected after this class's two fields.
        activityBinding.injectMembers(object);
    }

}
