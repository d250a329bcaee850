/*
 * A Dagger 1 binding for HomeMotherAlbumCtrl that injects the class's one field, a lazy
 * HomeFragmentManager, and then hands everything inherited to the HomeFragmentController members
 * binding. Unlike the parent adapter it passes false as the singleton flag, so each get creates a
 * new controller.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.home.manager.HomeFragmentManager;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HomeMotherAlbumCtrl$$InjectAdapter extends Binding {
  private Binding<Lazy<HomeFragmentManager>> homeFragmentManagerLazy;
  private Binding<HomeFragmentController> homeFragmentControllerBinding;

  @Override
  public Object get() {
    return newInstance();
  }

  @Override
  public void injectMembers(Object o) {
    injectFields((HomeMotherAlbumCtrl) o);
  }

  public HomeMotherAlbumCtrl$$InjectAdapter() {
    super("com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl", "members/com.oblatia.pregnancy.home.controller.HomeMotherAlbumCtrl", false, HomeMotherAlbumCtrl.class);
  }

  @Override
  public void attach(Linker linker) {
    homeFragmentManagerLazy = (Binding<Lazy<HomeFragmentManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.home.manager.HomeFragmentManager>", HomeMotherAlbumCtrl.class, getClass().getClassLoader());
    // Requesting the parent's members binding chains injection up through HomeFragmentController
    // and from there to PregnancyHomeBaseController.
    homeFragmentControllerBinding = (Binding<HomeFragmentController>) linker.requestBinding("members/com.oblatia.pregnancy.home.controller.HomeFragmentController", HomeMotherAlbumCtrl.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set getBindings, Set injectMembersBindings) {
    injectMembersBindings.add(homeFragmentManagerLazy);
    injectMembersBindings.add(homeFragmentControllerBinding);
  }

  public HomeMotherAlbumCtrl newInstance() {
    HomeMotherAlbumCtrl result = new HomeMotherAlbumCtrl();
    injectFields(result);
    return result;
  }

  public void injectFields(HomeMotherAlbumCtrl object) {
    // This sets the subclass's own mHomeFragmentManager, which hides the parent field of the same
    // name. The parent binding in the next step fills that field separately.
    object.mHomeFragmentManager = homeFragmentManagerLazy.get();
    homeFragmentControllerBinding.injectMembers(object);
  }
}
