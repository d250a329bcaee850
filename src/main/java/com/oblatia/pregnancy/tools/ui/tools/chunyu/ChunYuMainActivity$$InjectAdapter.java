/*
 * Dagger binding that builds and injects ChunYuMainActivity. attach asks the Linker for the
 * ChunYuMainControlller binding and for the members binding of PregnancyToolBaseActivity.
 * getDependencies reports both as members-injection dependencies. get builds a new activity and
 * fills it through injectMembers. attach has to run before get or injectMembers, since both
 * binding fields stay null until then.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.chunyu.ChunYuMainControlller;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChunYuMainActivity$$InjectAdapter extends Binding<ChunYuMainActivity> implements MembersInjector<ChunYuMainActivity>, Provider<ChunYuMainActivity> {
    private Binding<ChunYuMainControlller> controller;
    private Binding<PregnancyToolBaseActivity> supertype;

    public ChunYuMainActivity$$InjectAdapter() {
        // Arguments are the provide key, the members key with the "members/" prefix, false for not
        // a singleton, and the class that requires the binding.
        super("com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuMainActivity", "members/com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuMainActivity", false, ChunYuMainActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controller = (Binding<ChunYuMainControlller>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.chunyu.ChunYuMainControlller", ChunYuMainActivity.class, getClass().getClassLoader());
        // The false flag lets the base class resolve even if it declares no injected fields of its
        // own.
        supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", ChunYuMainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ChunYuMainActivity get() {
        ChunYuMainActivity result = new ChunYuMainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ChunYuMainActivity object) {
        object.controller = controller.get();
        // The subclass field is set first, then the base class members are injected through the
        // supertype binding.
        supertype.injectMembers(object);
    }
}
