/*
 * Dagger binding that builds CanEatDetailActivity instances and fills their injected fields.
 * attach asks the Linker for the CanEatDetailController binding and for the members binding of
 * PregnancyActivity, and getDependencies reports both as member-injection dependencies. get
 * constructs the activity and then runs injectMembers. attach must run before get or
 * injectMembers, because both binding fields stay null until then.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.pregnancy.plugin.controller.CanEatDetailController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatDetailActivity$$InjectAdapter extends Binding<CanEatDetailActivity> implements MembersInjector<CanEatDetailActivity>, Provider<CanEatDetailActivity> {
    private Binding<CanEatDetailController> controller;
    private Binding<PregnancyActivity> supertype;

    public CanEatDetailActivity$$InjectAdapter() {
        // The arguments are the provide key, the members key prefixed with "members/", false for
        // not singleton, and the class requiring the binding.
        super("com.oblatia.pregnancy.plugin.ui.tools.CanEatDetailActivity", "members/com.oblatia.pregnancy.plugin.ui.tools.CanEatDetailActivity", false, CanEatDetailActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<CanEatDetailController>) linker.requestBinding("com.oblatia.pregnancy.plugin.controller.CanEatDetailController", CanEatDetailActivity.class, getClass().getClassLoader());
        // Requested under the "members/" key, so only PregnancyActivity's own field injection is
        // linked, not a provider of PregnancyActivity objects.
        supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.ui.PregnancyActivity", CanEatDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CanEatDetailActivity get() {
        CanEatDetailActivity result = new CanEatDetailActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CanEatDetailActivity object) {
        // The activity's own field is set first, then the superclass fields are filled through the
        // supertype binding.
        object.controller = controller.get();
        supertype.injectMembers(object);
    }

}
