/*
 * Dagger binding that creates TimeAxisPublishActivity instances and fills their injected fields.
 * attach resolves the binding for TimeAxisPublishController and the members injector of
 * BabyActivity. getDependencies reports both to the graph as members-injection dependencies. get
 * builds a new activity and passes it to injectMembers, which sets controller and then lets the
 * superclass binding fill the fields BabyActivity declares. attach must run before get or
 * injectMembers, because both binding fields stay null until then.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for {@link TimeAxisPublishActivity}.
 */
public final class TimeAxisPublishActivity$$InjectAdapter extends Binding<TimeAxisPublishActivity> implements MembersInjector<TimeAxisPublishActivity>, Provider<TimeAxisPublishActivity> {

    private Binding<TimeAxisPublishController> controller;
    private Binding<BabyActivity> supertype;

    public TimeAxisPublishActivity$$InjectAdapter() {
        // The first key is the provider key and the second is the "members/" key for field
        // injection; NOT_SINGLETON means every get call builds a new activity.
        super("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity", "members/com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity", NOT_SINGLETON, TimeAxisPublishActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        controller = (Binding<TimeAxisPublishController>)linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", TimeAxisPublishActivity.class, getClass().getClassLoader());
        // The "members/" key asks for BabyActivity's field injector rather than a provider of
        // BabyActivity.
        supertype = (Binding<BabyActivity>)linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", TimeAxisPublishActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(controller);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TimeAxisPublishActivity get() {
        TimeAxisPublishActivity result = new TimeAxisPublishActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TimeAxisPublishActivity object) {
        object.controller = controller.get();
        supertype.injectMembers(object);
    }

}
