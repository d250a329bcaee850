/*
 * Dagger binding for BabyAlbumNotifyActivity that can both provide new instances and inject
 * existing ones. attach looks up the controller binding and PregnancyActivity's members binding
 * from the linker, and getDependencies reports both. injectMembers fills the controller field
 * before handing the object to the supertype injector.
 */
package com.oblatia.pregnancy.ui.msg;

import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.BabyAlbumNotifyController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyAlbumNotifyActivity$$InjectAdapter extends Binding<BabyAlbumNotifyActivity> implements MembersInjector<BabyAlbumNotifyActivity>, Provider<BabyAlbumNotifyActivity> {
    private Binding<BabyAlbumNotifyController> controller;
    private Binding<PregnancyActivity> supertype;

    public BabyAlbumNotifyActivity$$InjectAdapter() {
        // The first key names the type to provide and the members/ key names its field injector;
        // false means each get builds a new activity instead of reusing one.
        super("com.oblatia.pregnancy.ui.msg.BabyAlbumNotifyActivity", "members/com.oblatia.pregnancy.ui.msg.BabyAlbumNotifyActivity", false, BabyAlbumNotifyActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<BabyAlbumNotifyController>) linker.requestBinding("com.oblatia.pregnancy.controller.my.BabyAlbumNotifyController", BabyAlbumNotifyActivity.class, getClass().getClassLoader());
        this.supertype = (Binding<PregnancyActivity>) linker.requestBinding("members/com.oblatia.pregnancy.base.PregnancyActivity", BabyAlbumNotifyActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public BabyAlbumNotifyActivity get() {
        BabyAlbumNotifyActivity result = new BabyAlbumNotifyActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BabyAlbumNotifyActivity object) {
        object.controller = this.controller.get();
        this.supertype.injectMembers(object);
    }
}
