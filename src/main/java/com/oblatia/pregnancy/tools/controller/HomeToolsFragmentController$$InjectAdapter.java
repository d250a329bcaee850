/*
 * Supplies HomeToolsFragmentController instances through Dagger's linker: attach resolves the
 * bindings the class needs, get builds an instance with the no-argument constructor and hands it
 * to injectMembers, which fills the lazy manager field and then lets the base controller's members
 * binding inject the inherited fields.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.HomeToolsFragmentManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomeToolsFragmentController$$InjectAdapter extends Binding<HomeToolsFragmentController> implements MembersInjector<HomeToolsFragmentController>, Provider<HomeToolsFragmentController> {
  /**
   * Binding for the Lazy wrapper, not the manager itself, so the controller receives the wrapper
   * and the manager is only obtained on its first get.
   */
  private Binding<Lazy<HomeToolsFragmentManager>> mHomeToolsFragmentManager;
  private Binding<PregnancyToolBaseController> baseControllerBinding;

  public HomeToolsFragmentController$$InjectAdapter() {
    super("com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController", "members/com.oblatia.pregnancy.tools.controller.HomeToolsFragmentController", NOT_SINGLETON, HomeToolsFragmentController.class);
  }

  @Override
  public void attach(Linker linker) {
    mHomeToolsFragmentManager = (Binding<Lazy<HomeToolsFragmentManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.HomeToolsFragmentManager>", HomeToolsFragmentController.class, getClass().getClassLoader());
    baseControllerBinding = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", HomeToolsFragmentController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are reported; getBindings stays empty because the
    // constructor takes no arguments.
    injectMembersBindings.add(mHomeToolsFragmentManager);
    injectMembersBindings.add(baseControllerBinding);
  }

  @Override
  public HomeToolsFragmentController get() {
    HomeToolsFragmentController result = new HomeToolsFragmentController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeToolsFragmentController object) {
    object.mHomeToolsFragmentManager = mHomeToolsFragmentManager.get();
    // Inherited fields are left to the base controller's members binding rather than set here.
    baseControllerBinding.injectMembers(object);
  }
}
