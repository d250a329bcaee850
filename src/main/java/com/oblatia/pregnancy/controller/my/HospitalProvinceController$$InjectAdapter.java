/*
 * Dagger 1 binding that creates and injects HospitalProvinceController. attach resolves the
 * HospitalProvinceManager binding and PregnancyController's members binding. get and injectMembers
 * both go through injectFields, which needs those bindings, so attach must come first.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.HospitalProvinceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HospitalProvinceController$$InjectAdapter extends Binding implements MembersInjector, Provider {
    private Binding<HospitalProvinceManager> hospitalProvinceManagerBinding;
    private Binding<PregnancyController> pregnancyControllerBinding;

    public HospitalProvinceController$$InjectAdapter() {
        // Provide key plus "members/" key, and singleton false, so every get call constructs a new
        // controller.
        super("com.oblatia.pregnancy.controller.my.HospitalProvinceController", "members/com.oblatia.pregnancy.controller.my.HospitalProvinceController", false, HospitalProvinceController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.hospitalProvinceManagerBinding = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.my.HospitalProvinceManager", HospitalProvinceController.class, this.getClass().getClassLoader());
        // The superclass binding is requested as members-only with no injections required, so its
        // own adapter fills the inherited fields.
        this.pregnancyControllerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", HospitalProvinceController.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // Dependencies are reported only through the members-injection set.
        injectMembersBindings.add(this.hospitalProvinceManagerBinding);
        injectMembersBindings.add(this.pregnancyControllerBinding);
    }

    public HospitalProvinceController get() {
        HospitalProvinceController controller = new HospitalProvinceController();
        injectFields(controller);
        return controller;
    }

    public void injectFields(HospitalProvinceController controller) {
        controller.hospitalProvinceManager = this.hospitalProvinceManagerBinding.get();
        // Superclass members are injected after this class's field is set.
        this.pregnancyControllerBinding.injectMembers(controller);
    }

    @Override
    public void injectMembers(Object object) {
        injectFields((HospitalProvinceController)object);
    }
}
