/*
 * Dagger binding that creates CustomAlbumController and fills its injected fields. attach has to
 * run first, because it looks up the bindings that get and injectMembers read later. get builds a
 * new instance with the no-argument constructor and passes it to injectMembers. injectMembers sets
 * albumManager, then hands the object to the BabyTimeController members binding so the parent
 * class's fields are filled too.
 */
package com.velmefen.baby.ui.main.hucai;

import com.velmefen.baby.controller.BabyTimeController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the fields.
 *
 */

public final class CustomAlbumController$$InjectAdapter extends Binding<CustomAlbumController> implements MembersInjector<CustomAlbumController>, Provider<CustomAlbumController> {
    private Binding<CustomAlbumManager> albumManagerBinding;
    private Binding<BabyTimeController> babyTimeControllerBinding;

    public CustomAlbumController$$InjectAdapter() {
        // The first key serves get and the "members/" key serves injectMembers; false marks the
        // binding as not a singleton, so each get returns a new controller.
        super("com.velmefen.baby.ui.main.hucai.CustomAlbumController", "members/com.velmefen.baby.ui.main.hucai.CustomAlbumController", false, CustomAlbumController.class);
    }

    @Override
    public void attach(Linker linker) {
        albumManagerBinding = (Binding<CustomAlbumManager>) linker.requestBinding("com.velmefen.baby.ui.main.hucai.CustomAlbumManager", CustomAlbumController.class, getClass().getClassLoader());
        babyTimeControllerBinding = (Binding<BabyTimeController>) linker.requestBinding("members/com.velmefen.baby.controller.BabyTimeController", CustomAlbumController.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(albumManagerBinding);
        injectMembersBindings.add(babyTimeControllerBinding);
    }

    @Override
    public CustomAlbumController get() {
        CustomAlbumController result = new CustomAlbumController();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CustomAlbumController object) {
        object.albumManager = albumManagerBinding.get();
        babyTimeControllerBinding.injectMembers(object);
    }

}
