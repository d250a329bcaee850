/*
 * Lets Dagger 1 create and inject EventsPublishActivity. attach looks up the bindings for
 * TimeAxisPublishController and for BabyActivity's members, and get builds a new instance.
 * injectMembers sets pubCtrl, then hands the object to the BabyActivity members binding.
 */
package com.velmefen.baby.ui.main.timeaxis.edit;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventsPublishActivity$$InjectAdapter extends Binding<EventsPublishActivity> implements MembersInjector<EventsPublishActivity>, Provider<EventsPublishActivity> {
    private Binding<TimeAxisPublishController> publishControllerBinding;
    private Binding<BabyActivity> babyActivityBinding;

    public EventsPublishActivity$$InjectAdapter() {
        // Registers the provider key, the members key, a non-singleton flag and the class.
        super("com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity", "members/com.velmefen.baby.ui.main.timeaxis.edit.EventsPublishActivity", false, EventsPublishActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        publishControllerBinding = (Binding<TimeAxisPublishController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController", EventsPublishActivity.class, getClass().getClassLoader());
        // The last two flags allow a binding without injections and mark it as a library binding,
        // so the supertype may have nothing to inject.
        babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", EventsPublishActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members dependencies; there is no constructor dependency.
        injectMembersBindings.add(publishControllerBinding);
        injectMembersBindings.add(babyActivityBinding);
    }

    @Override
    public EventsPublishActivity get() {
        EventsPublishActivity result = new EventsPublishActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EventsPublishActivity object) {
        object.pubCtrl = publishControllerBinding.get();
        babyActivityBinding.injectMembers(object);
    }

}
