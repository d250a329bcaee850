/*
 * Dagger binding that builds and injects ChunYuPublicActivity. attach resolves the
 * ChunYuPublicControlller binding and the members binding of PregnancyToolBaseActivity.
 * getDependencies lists both as members-injection dependencies. get creates the activity and
 * passes it to injectMembers. Both binding fields stay null until attach has run.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.chunyu.ChunYuPublicControlller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuPublicActivity$$InjectAdapter extends Binding<ChunYuPublicActivity> implements MembersInjector<ChunYuPublicActivity>, Provider<ChunYuPublicActivity> {
    private Binding<ChunYuPublicControlller> controller;
    private Binding<PregnancyToolBaseActivity> supertype;

    public ChunYuPublicActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuPublicActivity", "members/com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuPublicActivity", false, ChunYuPublicActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controller = (Binding<ChunYuPublicControlller>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuPublicControlller", ChunYuPublicActivity.class, getClass().getClassLoader());
        // The false flag lets the base class resolve even if it declares no injected fields of its
        // own.
        supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", ChunYuPublicActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ChunYuPublicActivity get() {
        // The no-argument constructor is used, and injection completes before the instance is
        // returned.
        ChunYuPublicActivity result = new ChunYuPublicActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ChunYuPublicActivity object) {
        // The controller is assigned before the base class members are injected.
        object.controller = controller.get();
        supertype.injectMembers(object);
    }
}
