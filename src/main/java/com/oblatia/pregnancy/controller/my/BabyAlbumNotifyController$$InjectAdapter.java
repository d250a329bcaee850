/*
 * Supplies BabyAlbumNotifyController objects to a Dagger object graph. attach requests a Lazy
 * BabyAlbumNotifyManager binding and PregnancyController's members binding, and getDependencies
 * reports both as member-injection dependencies. get calls the controller's package-private
 * constructor, which this class can reach because it sits in the same package, and then runs
 * injectMembers. attach must come before get or injectMembers, since both binding fields are null
 * until then.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.manager.my.BabyAlbumNotifyManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BabyAlbumNotifyController$$InjectAdapter extends Binding<BabyAlbumNotifyController> implements MembersInjector<BabyAlbumNotifyController>, Provider<BabyAlbumNotifyController> {
    private Binding<Lazy<BabyAlbumNotifyManager>> babyAlbumNotifyManager;
    private Binding<PregnancyController> supertype;

    public BabyAlbumNotifyController$$InjectAdapter() {
        // false marks the binding as not a singleton, so each get builds a new controller.
        super("com.oblatia.pregnancy.controller.my.BabyAlbumNotifyController", "members/com.oblatia.pregnancy.controller.my.BabyAlbumNotifyController", false, BabyAlbumNotifyController.class);
    }

    @Override
    public void attach(Linker linker) {
        babyAlbumNotifyManager = (Binding<Lazy<BabyAlbumNotifyManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.manager.my.BabyAlbumNotifyManager>", BabyAlbumNotifyController.class, getClass().getClassLoader());
        // Only the parent's members binding is needed, because its fields are filled on the
        // subclass object already created.
        supertype = (Binding<PregnancyController>) linker.requestBinding("members/com.oblatia.pregnancy.controller.PregnancyController", BabyAlbumNotifyController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(babyAlbumNotifyManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public BabyAlbumNotifyController get() {
        BabyAlbumNotifyController result = new BabyAlbumNotifyController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BabyAlbumNotifyController object) {
        // The manager field is set before the parent binding runs; Lazy keeps the manager from
        // being created until the controller calls get.
        object.babyAlbumNotifyManager = babyAlbumNotifyManager.get();
        supertype.injectMembers(object);
    }

}
