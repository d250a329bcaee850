/*
 * Creates ModeActivity instances and fills their injected fields for the Dagger 1 object graph.
 * attach resolves the ModeController binding and the members injector of PregnancyActivity. Both
 * must be attached before get or injectMembers runs, because injectFields dereferences them.
 * Construction uses the no-argument constructor, so both bindings are declared only as
 * members-injection dependencies.
 */
package com.oblatia.pregnancy.ui.my.mode;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.ModeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModeActivity$$InjectAdapter extends Binding<ModeActivity> implements Provider<ModeActivity>, MembersInjector<ModeActivity> {
    private Binding<ModeController> modeControllerBinding;
    private Binding<PregnancyActivity> pregnancyActivityBinding;

    public ModeActivity$$InjectAdapter() {
        // The first key provides instances and the second injects members. false marks the binding
        // as not a singleton, so each get() returns a new activity.
        super("com.oblatia.pregnancy.ui.my.mode.ModeActivity", "members/com.oblatia.pregnancy.ui.my.mode.ModeActivity", false, ModeActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        modeControllerBinding = (Binding<ModeController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.ModeController", ModeActivity.class, getClass().getClassLoader());
        // The members/ key asks for the superclass's field injector rather than for a
        // PregnancyActivity instance, so injectFields can fill inherited fields too.
        pregnancyActivityBinding = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", ModeActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(modeControllerBinding);
        injectMembersBindings.add(pregnancyActivityBinding);
    }

    @Override
    public ModeActivity get() {
        return createInstance();
    }

    @Override
    public void injectMembers(ModeActivity o) {
        injectFields(o);
    }

    public ModeActivity createInstance(){
        ModeActivity modeActivity = new ModeActivity();
        injectFields(modeActivity);
        return modeActivity;
    }

    public void injectFields(ModeActivity modeActivity) {
        modeActivity.modeController = modeControllerBinding.get();
        // Runs after this class's own field is set, so the superclass's injected fields are filled
        // on the same object.
        pregnancyActivityBinding.injectMembers(modeActivity);
    }
}
