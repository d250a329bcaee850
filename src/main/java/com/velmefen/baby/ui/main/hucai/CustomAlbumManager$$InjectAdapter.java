/*
 * Dagger binding that creates CustomAlbumManager and fills its injected fields. The class has no
 * fields of its own to set, so injectMembers only hands the object to the BabyManager members
 * binding that attach looks up. attach therefore has to run before get or injectMembers.
 */
package com.velmefen.baby.ui.main.hucai;

import com.velmefen.baby.manager.BabyManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the fields.
 *
 */

public final class CustomAlbumManager$$InjectAdapter extends Binding<CustomAlbumManager> implements MembersInjector<CustomAlbumManager>, Provider<CustomAlbumManager> {
    private Binding<BabyManager> babyManagerBinding;

    public CustomAlbumManager$$InjectAdapter() {
        super("com.velmefen.baby.ui.main.hucai.CustomAlbumManager", "members/com.velmefen.baby.ui.main.hucai.CustomAlbumManager", false, CustomAlbumManager.class);
    }

    @Override
    public void attach(Linker linker) {
        babyManagerBinding = (Binding<BabyManager>) linker.requestBinding("members/com.velmefen.baby.manager.BabyManager", CustomAlbumManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(babyManagerBinding);
    }

    @Override
    public CustomAlbumManager get() {
        // Each call constructs and injects a new manager, so two calls give two separate
        // instances.
        CustomAlbumManager result = new CustomAlbumManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CustomAlbumManager object) {
        babyManagerBinding.injectMembers(object);
    }

}
