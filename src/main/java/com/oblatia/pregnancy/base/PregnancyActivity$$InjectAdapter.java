/*
 * Dagger binding for PregnancyActivity. attach looks up the Lazy controller binding and the base
 * activity's members binding by string key, and getDependencies reports both as members-only
 * dependencies. injectMembers fills the controller field, then hands the object to the base class
 * binding. get builds an instance with the no-arg constructor and injects it, and the false flag
 * marks the binding as not a singleton.
 */
package com.oblatia.pregnancy.base;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseActivity;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyActivity$$InjectAdapter extends Binding<PregnancyActivity> implements
        MembersInjector<PregnancyActivity>, Provider<PregnancyActivity> {
    private Binding<Lazy<PregnancyController>> pregnancyController;
    private Binding<PregnancyBaseActivity> supertype;

    public PregnancyActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.base.PregnancyActivity", "members/com.oblatia.pregnancy.base.PregnancyActivity", false,
                PregnancyActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Keys are matched as plain strings, so they must equal the full class names exactly, and
        // any rename must be mirrored here.
        pregnancyController = (Binding<Lazy<PregnancyController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.controller.PregnancyController>",
                PregnancyActivity.class, getClass().getClassLoader());
        // mustHaveInjections is false and library is true, so the base class links even if it
        // declares no injected fields itself.
        supertype = (Binding<PregnancyBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.middleware.base.PregnancyBaseActivity",
                PregnancyActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(pregnancyController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PregnancyActivity get() {
        PregnancyActivity result = new PregnancyActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PregnancyActivity object) {
        // Only a Lazy wrapper is assigned, so the controller itself is not built until its get is
        // called.
        object.pregnancyController = pregnancyController.get();
        supertype.injectMembers(object);
    }

}
