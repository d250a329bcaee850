/*
 * Dagger binding that builds and field-injects TimeAxisVideoActivity. attach() resolves the
 * controller binding and the BabyActivity members binding. get() creates the activity and runs
 * injectMembers(), which sets this class's field and then hands the object to the supertype
 * binding.
 */
package com.velmefen.baby.ui.main.timeaxis.moment;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimeAxisVideoActivity$$InjectAdapter extends Binding<TimeAxisVideoActivity> implements Provider<TimeAxisVideoActivity>, MembersInjector<TimeAxisVideoActivity> {
    private Binding<TimeAxisDetailController> controller;
    private Binding<BabyActivity> supertype;

    public TimeAxisVideoActivity$$InjectAdapter() {
        // The first key serves provide requests and the "members/" key serves injection-only
        // requests; false means each get() builds a new instance.
        super("com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity", "members/com.velmefen.baby.ui.main.timeaxis.moment.TimeAxisVideoActivity", false, TimeAxisVideoActivity.class);
    }

    @Override // dagger.internal.Binding
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        this.controller = (Binding<TimeAxisDetailController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController", TimeAxisVideoActivity.class, getClass().getClassLoader());
        // The "members/" key asks only for BabyActivity's field injection, so the superclass is
        // never constructed here.
        this.supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", TimeAxisVideoActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public TimeAxisVideoActivity get() {
        TimeAxisVideoActivity result = new TimeAxisVideoActivity();
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding, dagger.MembersInjector
    public void injectMembers(TimeAxisVideoActivity object) {
        // attach() must have run first, or these binding fields are still null.
        object.controller = this.controller.get();
        this.supertype.injectMembers(object);
    }
}
