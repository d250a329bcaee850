/*
 * Dagger binding for HomeMotherTipController. attach requests the HomeMotherTipManager binding and
 * the BaseController members binding, and getDependencies reports both as field dependencies. get
 * constructs a controller, and injectMembers sets the manager field before the supertype fills
 * inherited fields. Both bindings are null until attach has run.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class  HomeMotherTipController$$InjectAdapter extends Binding<HomeMotherTipController> implements Provider<HomeMotherTipController>, MembersInjector<HomeMotherTipController> {
  private Binding<HomeMotherTipManager> homeMotherTipManager;
  private Binding<BaseController> supertype;

  public  HomeMotherTipController$$InjectAdapter() {
    // The false argument makes this binding non-singleton, so each get call constructs a fresh
    // controller.
    super("com.oblatia.pregnancy.plugin.controller.HomeMotherTipController", "members/com.oblatia.pregnancy.plugin.controller.HomeMotherTipController", false, HomeMotherTipController.class);
  }

  @Override
  public void attach(Linker linker) {
    homeMotherTipManager = (Binding<HomeMotherTipManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.HomeMotherTipManager", HomeMotherTipController.class, getClass().getClassLoader());
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeMotherTipController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(homeMotherTipManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeMotherTipController get() {
    HomeMotherTipController result = new HomeMotherTipController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeMotherTipController object) {
    object.homeMotherTipManager = homeMotherTipManager.get();
    // The supertype runs after the subclass field is set, so inherited fields are filled last.
    supertype.injectMembers(object);
  }

}
