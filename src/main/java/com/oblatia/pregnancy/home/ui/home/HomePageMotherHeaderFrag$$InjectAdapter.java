/*
 * Dagger binding that builds and fills HomePageMotherHeaderFrag by hand. The linker must call
 * attach first to resolve the HomeMotherAlbumCtrl binding and the superclass members binding.
 * After that, get and injectMembers can use them; before attach both fields are null.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is responsible for injecting members of
 * {@link com.oblatia.pregnancy.home.ui.home.HomePageMotherHeaderFrag}.
 * Injection of above class members is done using the following pattern:
 * 
 * HomePageMotherHeaderFrag homePageMotherHeaderFrag =
 *      new HomePageMotherHeaderFrag()
 * 
 * injectFields(homePageMotherHeaderFrag);
 *
 */
public final class HomePageMotherHeaderFrag$$InjectAdapter extends Binding<HomePageMotherHeaderFrag>{

    /** Binding of {@link com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl}. */
    private Binding<HomeMotherAlbumCtrl> albumCtrlBinding;
    private Binding<PregnancyHomeBaseFragment> fragmentBinding;

    public HomePageMotherHeaderFrag$$InjectAdapter() {
        // The arguments are the provide key, the members key, a non-singleton flag and the class
        // that requires it, so each get call makes a new fragment.
        super(
            "com.oblatia.pregnancy.home.ui.home.HomePageMotherHeaderFrag",
            "members/com.oblatia.pregnancy.home.ui.home.HomePageMotherHeaderFrag",
            false,
            HomePageMotherHeaderFrag.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        albumCtrlBinding = (Binding<HomeMotherAlbumCtrl>) linker.requestBinding(
            "com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl",
            HomePageMotherHeaderFrag.class, getClass().getClassLoader());
        // This asks for the members binding of the superclass so that fields injected there are
        // filled too.
        fragmentBinding = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment",
            HomePageMotherHeaderFrag.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(
        Set<Binding<?>> getBindings,
        Set<Binding<?>> injectMembersBindings) {
        // Both bindings are only members-injection dependencies, because the fragment is built
        // through its no-argument constructor.
        injectMembersBindings.add(albumCtrlBinding);
        injectMembersBindings.add(fragmentBinding);
    }

    @Override
    public void injectMembers(HomePageMotherHeaderFrag base) {
        // albumCtrl is set first, then the superclass fields are injected on the same instance.
        base.albumCtrl = albumCtrlBinding.get();
        fragmentBinding.injectMembers(base);
    }

    @Override
    public HomePageMotherHeaderFrag get() {
        HomePageMotherHeaderFrag att = new HomePageMotherHeaderFrag();
        // This runs the same injection as injectMembers, so the fragment is returned with
        // albumCtrl already set.
        injectFields(att);
        return att;
    }

    public HomePageMotherHeaderFrag createFrag() {
        return get();
    }

    public void injectFields(HomePageMotherHeaderFrag obj) {
        injectMembers(obj);
    }
}
