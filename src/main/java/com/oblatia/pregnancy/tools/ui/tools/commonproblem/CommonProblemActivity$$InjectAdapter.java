/*
 * Builds and injects CommonProblemActivity for Dagger. attach looks up the controller binding and
 * the base activity's members binding, and getDependencies lists both as member-injection
 * dependencies. injectMembers sets mController and then hands the activity to the base binding.
 * get creates the activity with its no-argument constructor and injects it; both bindings must be
 * attached before either method is used.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CommonProblemController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CommonProblemActivity$$InjectAdapter extends Binding<CommonProblemActivity> implements MembersInjector<CommonProblemActivity>, Provider<CommonProblemActivity> {
    private Binding<CommonProblemController> controller;
    private Binding<PregnancyToolBaseActivity> supertype;

    public CommonProblemActivity$$InjectAdapter() {
        // false marks the binding as non-singleton; the "members/" key lets an existing activity
        // instance be injected in place.
        super("com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity", "members/com.oblatia.pregnancy.tools.ui.tools.commonproblem.CommonProblemActivity", false, CommonProblemActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<CommonProblemController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.CommonProblemController", CommonProblemActivity.class, getClass().getClassLoader());
        // The base activity's fields are injected through its own members binding, not by this
        // adapter.
        this.supertype = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", CommonProblemActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public CommonProblemActivity get() {
        CommonProblemActivity result = new CommonProblemActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CommonProblemActivity object) {
        // The package-visible field is written directly. The activity reads it in initData, so
        // injection has to happen before onCreate reaches that call.
        object.mController = this.controller.get();
        this.supertype.injectMembers(object);
    }
}
