/*
 * Dagger binding that creates NightModeShiftController instances and fills their injected fields.
 * attach looks up the AppConfigurationManager binding and the members binding of
 * PregnancyController through the Linker. get builds an instance with the no-argument constructor
 * and then calls injectMembers. attach must run before get or injectMembers, because both read the
 * bindings it stores.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.AppConfigurationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NightModeShiftController$$InjectAdapter extends Binding<NightModeShiftController> implements MembersInjector<NightModeShiftController>, Provider<NightModeShiftController> {
    private Binding<AppConfigurationManager> appConfigurationManager;
    private Binding<PregnancyController> supertype;

    public NightModeShiftController$$InjectAdapter() {
        // The false argument is the singleton flag, so each get call builds a new controller.
        super("com.oblatia.pregnancy.controller.my.NightModeShiftController", "members/com.oblatia.pregnancy.controller.my.NightModeShiftController", false, NightModeShiftController.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.appConfigurationManager = (Binding<AppConfigurationManager>) linker.requestBinding("com.oblatia.pregnancy.manager.AppConfigurationManager", NightModeShiftController.class, getClass().getClassLoader());
        this.supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", NightModeShiftController.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Both bindings are field dependencies, so they go into the second set and the first set
        // stays empty.
        set2.add(this.appConfigurationManager);
        set2.add(this.supertype);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public NightModeShiftController get() {
        NightModeShiftController result = new NightModeShiftController();
        injectMembers(result);
        return result;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(NightModeShiftController result) {
        result.appConfigurationManager = this.appConfigurationManager.get();
        // The superclass's injected fields are filled after this class's own field.
        this.supertype.injectMembers(result);
    }
}
