/*
 * Dagger binding that builds an EventPhotoFlowActivity and fills its injected fields. attach asks
 * the Linker for the EventPhotoFlowController binding (from the parent moment package) and for the
 * members binding of BabyActivity. getDependencies reports both bindings to the graph. get
 * constructs the activity, and injectMembers assigns the controller and then lets the BabyActivity
 * binding inject the inherited fields. attach has to run before get or injectMembers, or both
 * binding fields are still null.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.EventPhotoFlowController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventPhotoFlowActivity$$InjectAdapter extends Binding<EventPhotoFlowActivity> implements MembersInjector<EventPhotoFlowActivity>, Provider<EventPhotoFlowActivity> {

    private Binding<EventPhotoFlowController> controller;
    private Binding<BabyActivity> babyActivityBinding;

    public EventPhotoFlowActivity$$InjectAdapter() {
        // The provide key and the "members/" key both name the activity; false means each get()
        // returns a new instance.
        super("com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity", "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.EventPhotoFlowActivity", false, EventPhotoFlowActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<EventPhotoFlowController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.EventPhotoFlowController", EventPhotoFlowActivity.class, getClass().getClassLoader());
        // The "members/" prefix requests the injector for BabyActivity's fields rather than a way
        // to construct a BabyActivity.
        babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", EventPhotoFlowActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableBindingSet) {
        // Both are recorded as member-injection dependencies; the first set is left untouched.
        injectableBindingSet.add(controller);
        injectableBindingSet.add(babyActivityBinding);
    }

    @Override
    public EventPhotoFlowActivity get() {
        EventPhotoFlowActivity rootInjectActivity = new EventPhotoFlowActivity();
        injectMembers(rootInjectActivity);
        return rootInjectActivity;
    }

    @Override
    public void injectMembers(EventPhotoFlowActivity dstActivity) {
        // The own field is set first; the superclass binding then fills the inherited @Inject
        // fields on the same object.
        dstActivity.controller = controller.get();
        babyActivityBinding.injectMembers(dstActivity);
    }
}
