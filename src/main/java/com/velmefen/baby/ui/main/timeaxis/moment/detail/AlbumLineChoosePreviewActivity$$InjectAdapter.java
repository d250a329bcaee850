/*
 * Dagger binding that builds an AlbumLineChoosePreviewActivity and fills its injected fields.
 * attach looks up two bindings through the Linker: one for the TimeAxisDetailController value and
 * one for the members of BabyActivity. getDependencies reports both bindings to the graph. get
 * creates the activity, and injectMembers sets the controller first and then hands the same
 * instance to the BabyActivity members binding. attach must run before get or injectMembers,
 * because until then both binding fields are null.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import com.velmefen.baby.ui.main.BabyActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AlbumLineChoosePreviewActivity$$InjectAdapter extends Binding<AlbumLineChoosePreviewActivity> implements MembersInjector<AlbumLineChoosePreviewActivity>, Provider<AlbumLineChoosePreviewActivity> {

    private Binding<TimeAxisDetailController> controller;
    private Binding<BabyActivity> babyActivityBinding;

    public AlbumLineChoosePreviewActivity$$InjectAdapter() {
        // The first key is the one callers request a provided instance by, and the second, with
        // the "members/" prefix, is the key for field injection only; false means the binding is
        // not a singleton.
        super("com.velmefen.baby.ui.main.timeaxis.moment.detail.AlbumLineChoosePreviewActivity", "members/com.velmefen.baby.ui.main.timeaxis.moment.detail.AlbumLineChoosePreviewActivity", false, AlbumLineChoosePreviewActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        controller = (Binding<TimeAxisDetailController>) linker.requestBinding("com.velmefen.baby.ui.main.timeaxis.moment.detail.TimeAxisDetailController", AlbumLineChoosePreviewActivity.class, getClass().getClassLoader());
        // The "members/" key asks for the injector of BabyActivity's own @Inject fields, not for a
        // provider of a BabyActivity instance.
        babyActivityBinding = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", AlbumLineChoosePreviewActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableBindingSet) {
        // Both bindings go into the second set, the one used for member injection; the first set
        // is left empty.
        injectableBindingSet.add(controller);
        injectableBindingSet.add(babyActivityBinding);
    }

    @Override
    public AlbumLineChoosePreviewActivity get() {
        AlbumLineChoosePreviewActivity rootInjectActivity = new AlbumLineChoosePreviewActivity();
        injectMembers(rootInjectActivity);
        return rootInjectActivity;
    }

    @Override
    public void injectMembers(AlbumLineChoosePreviewActivity dstActivity) {
        dstActivity.controller = controller.get();
        // The superclass fields are injected after the controller field, through the BabyActivity
        // members binding, so one call covers the whole class hierarchy.
        babyActivityBinding.injectMembers(dstActivity);
    }
}
