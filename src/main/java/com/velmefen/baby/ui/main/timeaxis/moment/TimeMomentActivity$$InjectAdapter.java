/*
 * Lets the dependency-injection linker create TimeMomentActivity instances and fill their injected
 * fields. attach resolves two bindings: one for TimeMomentController and one for the members of
 * BabyActivity. get constructs an activity and hands it to injectMembers, which sets controller
 * and then lets the BabyActivity binding fill the inherited fields. attach has to run before get
 * or injectMembers, since both binding fields stay null until then.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is Activity injection binding
 */
public final class TimeMomentActivity$$InjectAdapter extends Binding<TimeMomentActivity>
        implements Provider<TimeMomentActivity>, MembersInjector<TimeMomentActivity> {
    private Binding<TimeMomentController> controller;
    private Binding<BabyActivity> supertype;

    public TimeMomentActivity$$InjectAdapter() {
        // The first key provides the activity itself and the second its members; false marks it as
        // not a singleton, so each get call builds a new instance.
        super("com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity", "members/com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity", false,
                com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<TimeMomentController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController",
                com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity.class, getClass().getClassLoader());
        supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity",
                com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersBindings1) {
        injectMembersBindings1.add(controller);
        injectMembersBindings1.add(supertype);
    }

    @Override
    public TimeMomentActivity get() {
        com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity activity = new com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity();
        injectMembers(activity);
        return activity;
    }

    @Override
    public void injectMembers(com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentActivity object) {
        object.controller = controller.get();
        supertype.injectMembers(object);
    }

}
