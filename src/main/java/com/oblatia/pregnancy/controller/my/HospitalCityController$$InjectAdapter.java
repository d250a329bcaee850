/*
 * Dagger 1 binding that creates and injects HospitalCityController. attach resolves the
 * HospitalCityManager binding and PregnancyController's members binding. get and injectMembers
 * then fill a controller from those bindings, so attach has to run first or both fields are still
 * null.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.HospitalCityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HospitalCityController$$InjectAdapter extends Binding implements MembersInjector, Provider {
    private Binding<HospitalCityManager> hospitalCityManagerBinding;
    private Binding<PregnancyController> pregnancyControllerBinding;

    public HospitalCityController$$InjectAdapter() {
        // Uses both the provide key and the "members/" key, with singleton false, so each get
        // builds a fresh controller.
        super("com.oblatia.pregnancy.controller.my.HospitalCityController", "members/com.oblatia.pregnancy.controller.my.HospitalCityController", false, HospitalCityController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.hospitalCityManagerBinding = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.my.HospitalCityManager", HospitalCityController.class, this.getClass().getClassLoader());
        // The superclass is requested as a members binding that need not have injections of its
        // own, and its adapter fills the inherited fields.
        this.pregnancyControllerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", HospitalCityController.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // Only the members-injection set receives dependencies; getBindings is not touched.
        injectMembersBindings.add(this.hospitalCityManagerBinding);
        injectMembersBindings.add(this.pregnancyControllerBinding);
    }

    public HospitalCityController get() {
        HospitalCityController controller = new HospitalCityController();
        injectFields(controller);
        return controller;
    }

    public void injectFields(HospitalCityController controller) {
        controller.hospitalCityManager = this.hospitalCityManagerBinding.get();
        // The subclass field is assigned first, then the superclass binding injects the same
        // object.
        this.pregnancyControllerBinding.injectMembers(controller);
    }

    @Override
    public void injectMembers(Object object) {
      injectFields((HospitalCityController)object);
    }
}
