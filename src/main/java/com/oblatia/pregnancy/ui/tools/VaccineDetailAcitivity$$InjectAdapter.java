/*
 * Lets Dagger's runtime build and fill VaccineDetailAcitivity. attach looks up the controller
 * binding and PregnancyActivity's members binding by key, and getDependencies reports both as
 * member dependencies. injectMembers sets controller and then hands the object to the parent
 * binding for its own fields. attach must run before get or injectMembers, since both binding
 * fields stay null until then.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.controller.tools.VaccineDetailController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VaccineDetailAcitivity$$InjectAdapter extends Binding<VaccineDetailAcitivity> implements MembersInjector<VaccineDetailAcitivity>, Provider<VaccineDetailAcitivity> {
    private Binding<VaccineDetailController> controller;
    private Binding<PregnancyActivity> supertype;

    public VaccineDetailAcitivity$$InjectAdapter() {
        // Registers under both the provide key and the members key, and not as a singleton.
        super("com.oblatia.pregnancy.ui.tools.VaccineDetailAcitivity", "members/com.oblatia.pregnancy.ui.tools.VaccineDetailAcitivity", false, VaccineDetailAcitivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controller = (Binding<VaccineDetailController>) linker.requestBinding("com.oblatia.pregnancy.controller.tools.VaccineDetailController", VaccineDetailAcitivity.class, getClass().getClassLoader());
        supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", VaccineDetailAcitivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into getBindings because get builds the object with its no-argument
        // constructor.
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public VaccineDetailAcitivity get() {
        VaccineDetailAcitivity result = new VaccineDetailAcitivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VaccineDetailAcitivity object) {
        object.controller = controller.get();
        supertype.injectMembers(object);
    }
}
