package com.oblatia.pregnancy.ui.main;

import com.oblatia.pregnancy.controller.main.RecordMenstrualController;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class representing the compile time generated injector for {@link com.oblatia.pregnancy.ui.main.RecordMenstrualActivity}.<br/>
 * Can be used to create a new instance of this class or inject the members of
 * a {@link com.oblatia.pregnancy.ui.main.RecordMenstrualActivity} into a given instance.
 */
public final class RecordMenstrualActivity$$InjectAdapter extends Binding<RecordMenstrualActivity> implements MembersInjector<RecordMenstrualActivity>, Provider<RecordMenstrualActivity> {

    private Binding<RecordMenstrualController> controller;
    private Binding<PregnancyActivity> activity;

    /**
     * The false argument means this is not a singleton binding. The key with the members/ prefix
     * identifies members injection.
     */
    public RecordMenstrualActivity$$InjectAdapter() {
        super("com.oblatia.pregnancy.ui.main.RecordMenstrualActivity", "members/com.oblatia.pregnancy.ui.main.RecordMenstrualActivity", false, RecordMenstrualActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        controller = (Binding<RecordMenstrualController>)linker.requestBinding("com.oblatia.pregnancy.controller.main.RecordMenstrualController", RecordMenstrualActivity.class, getClass().getClassLoader());
        // The superclass members binding is requested with the flags false and true, so
        // PregnancyActivity's own fields are injected after this class's field.
        activity = (Binding<PregnancyActivity>)linker.requestBinding("members/com.oblatia.pregnancy.ui.PregnancyActivity", RecordMenstrualActivity.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(activity);
    }

    @Override
    public RecordMenstrualActivity get() {
        RecordMenstrualActivity result = new RecordMenstrualActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RecordMenstrualActivity object) {
        // The controller field is filled first, then injection is delegated to the parent binding
        // for the inherited members.
        object.controller = controller.get();
        activity.injectMembers(object);
    }

}
