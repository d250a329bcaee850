/*
 * Injects the TipsDetailController into a TipsSelectBaseActivity, then hands the object to the
 * members binding of PregnancyToolBaseActivity for the inherited fields. It implements only
 * MembersInjector, so this binding never constructs the activity; it only fills an existing one.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.TipsDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TipsSelectBaseActivity$$InjectAdapter extends Binding<TipsSelectBaseActivity> implements MembersInjector<TipsSelectBaseActivity> {
    private Binding<TipsDetailController> controllerBinding;
    private Binding<PregnancyToolBaseActivity> baseBinding;

    public TipsSelectBaseActivity$$InjectAdapter() {
        // A null provide key registers this binding for member injection only; false marks it as
        // not a singleton.
        super(null, "members/com.oblatia.pregnancy.tools.ui.tools.tips.TipsSelectBaseActivity", false, TipsSelectBaseActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        controllerBinding = (Binding<TipsDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.TipsDetailController", TipsSelectBaseActivity.class, getClass().getClassLoader());
        // Requests the parent's members binding with mustHaveInjections false and library true.
        baseBinding = (Binding<PregnancyToolBaseActivity>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity", TipsSelectBaseActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controllerBinding);
        injectMembersBindings.add(baseBinding);
    }

    @Override
    public void injectMembers(TipsSelectBaseActivity object) {
        // The subclass's own field is set before the parent's fields; attach must have linked both
        // bindings before this runs.
        injectActivity(object);
    }

    public void injectActivity(TipsSelectBaseActivity object) {
        object.mTipsDetailController = controllerBinding.get();
        baseBinding.injectMembers(object);
    }
}
