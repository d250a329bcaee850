/*
 * Dagger 1 binding for HospitalController with three dependencies: HospitalManager, UserBizManager
 * and PregnancyController's members binding. attach must resolve all three before get,
 * injectFields or injectMembers use them. get builds a new controller each time, then injectFields
 * sets both managers before passing the object on for superclass injection.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.my.HospitalManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HospitalController$$InjectAdapter extends Binding implements MembersInjector, Provider{
    private Binding<HospitalManager> hospitalManagerBinding;
    private Binding<UserBizManager> userBizManagerBinding;
    private Binding<PregnancyController> pregnancyControllerBinding;

    public HospitalController$$InjectAdapter() {
        // Registered under the provide key and the "members/" key, not as a singleton, so each get
        // returns a new instance.
        super("com.oblatia.pregnancy.controller.my.HospitalController", "members/com.oblatia.pregnancy.controller.my.HospitalController", false, HospitalController.class);
    }

    @Override
    public void attach(Linker linker) {
        this.hospitalManagerBinding = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.my.HospitalManager", HospitalController.class, this.getClass().getClassLoader());
        this.userBizManagerBinding = (Binding) linker.requestBinding("com.oblatia.pregnancy.manager.UserBizManager", HospitalController.class, this.getClass().getClassLoader());
        // The superclass is requested as a members-only binding that need not declare injections,
        // so PregnancyController's fields are filled by its own binding.
        this.pregnancyControllerBinding = (Binding) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", HospitalController.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // All three bindings are members-injection dependencies; nothing is added to getBindings.
        injectMembersBindings.add(this.hospitalManagerBinding);
        injectMembersBindings.add(this.userBizManagerBinding);
        injectMembersBindings.add(this.pregnancyControllerBinding);
    }

    public HospitalController get() {
        HospitalController controller = new HospitalController();
        injectFields(controller);
        return controller;
    }

    public void injectFields(HospitalController controller) {
        controller.hospitalManager = this.hospitalManagerBinding.get();
        controller.userBizManager = this.userBizManagerBinding.get();
        // Runs after both manager fields are set, so the superclass injection comes last.
        this.pregnancyControllerBinding.injectMembers(controller);
    }

    @Override
    public void injectMembers(Object object) {
        injectFields((HospitalController)object);
    }
}
