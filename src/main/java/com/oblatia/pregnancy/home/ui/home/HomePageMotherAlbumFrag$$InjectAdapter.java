/*
 * Dagger binding that builds and injects HomePageMotherAlbumFrag. attach must run first: it
 * resolves the bindings for the controller field and for the members of PregnancyHomeBaseFragment,
 * which get and injectMembers then use. get creates a new fragment on each call, and injectMembers
 * sets albumCtrl before injecting the superclass members.
 */
package com.oblatia.pregnancy.home.ui.home;

import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * HomePageMotherAlbumFrag的注入绑定
 */
public final class HomePageMotherAlbumFrag$$InjectAdapter extends Binding<HomePageMotherAlbumFrag> {
  private Binding<HomeMotherAlbumCtrl> albumCtrl;
  private Binding<PregnancyHomeBaseFragment> supertype;

  public HomePageMotherAlbumFrag$$InjectAdapter() {
    // The false flag marks the binding as not a singleton.
    super("com.oblatia.pregnancy.home.ui.home.HomePageMotherAlbumFrag", "members/com.oblatia.pregnancy.home.ui.home.HomePageMotherAlbumFrag", false, com.oblatia.pregnancy.home.ui.home.HomePageMotherAlbumFrag.class);
  }

  @Override
  public void attach(Linker linker) {
    albumCtrl = (Binding<HomeMotherAlbumCtrl>) linker.requestBinding("com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl", com.oblatia.pregnancy.home.ui.home.HomePageMotherAlbumFrag.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyHomeBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment", com.oblatia.pregnancy.home.ui.home.HomePageMotherAlbumFrag.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are reported as member-injection dependencies, since the fragment is constructed
    // without arguments.
    injectMembersBindings.add(albumCtrl);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomePageMotherAlbumFrag get() {
    HomePageMotherAlbumFrag result = new HomePageMotherAlbumFrag();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomePageMotherAlbumFrag object) {
    object.albumCtrl = albumCtrl.get();
    supertype.injectMembers(object);
  }

}
