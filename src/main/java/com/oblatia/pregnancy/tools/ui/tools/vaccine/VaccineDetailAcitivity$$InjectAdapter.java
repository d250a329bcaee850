/*
 * Dagger binding that builds VaccineDetailAcitivity and fills its injected members. attach asks
 * the linker for the controller binding and for the members binding of PregnancyToolBaseActivity,
 * and getDependencies reports both as members-injection dependencies. get constructs a new
 * activity and runs injectMembers, which sets controller and then passes the same object to the
 * base-class binding. attach must run before get or injectMembers, because both bindings are null
 * until then.
 */
package com.oblatia.pregnancy.tools.ui.tools.vaccine;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.VaccineDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineDetailAcitivity$$InjectAdapter extends Binding<VaccineDetailAcitivity> implements Provider<VaccineDetailAcitivity>, MembersInjector<VaccineDetailAcitivity> {
    private Binding<VaccineDetailController> controllerBinding;
    private Binding<PregnancyToolBaseActivity> activityBinding;

    public VaccineDetailAcitivity$$InjectAdapter() {
        // The first key is the provide key and the second the members-injection key; false marks
        // the binding as not a singleton, so each get builds a new activity.
        super("com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity", "members/com.oblatia.pregnancy.tools.ui.tools.vaccine.VaccineDetailAcitivity", false, VaccineDetailAcitivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<VaccineDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.VaccineDetailController", VaccineDetailAcitivity.class, getClass().getClassLoader());
        activityBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", VaccineDetailAcitivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(activityBinding);
    }

    @Override
    public VaccineDetailAcitivity get() {
        VaccineDetailAcitivity result = new VaccineDetailAcitivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VaccineDetailAcitivity object) {
        object.controller = controllerBinding.get();

        activityBinding.injectMembers(object);
    }
}
