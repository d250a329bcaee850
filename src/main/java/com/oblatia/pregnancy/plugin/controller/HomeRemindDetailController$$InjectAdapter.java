/*
 * Builds and fills HomeRemindDetailController for Dagger. attach asks the linker for the manager
 * binding and for BaseController's members binding, getDependencies reports both, and get or
 * injectMembers then use them. attach must run before get or injectMembers, because until then
 * both binding fields are null and injectController would fail on them.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@link HomeRemindDetailController}'s members.
 */
public final class HomeRemindDetailController$$InjectAdapter extends Binding<HomeRemindDetailController>
    implements Provider<HomeRemindDetailController>, MembersInjector<HomeRemindDetailController> {
  private Binding<HomeRemindDetailManager> homeRemindDetailManager;
  // members injections
  private Binding<BaseController> baseController;

  /**
   * Creates a binding to {@code HomeRemindDetailController}'s members.
   *
   * @see #get()
   * @see #injectController(HomeRemindDetailController)
   */
  public HomeRemindDetailController$$InjectAdapter() {
    // The first key provides whole instances and the "members/" key covers field injection only.
    // false marks the binding as not a singleton, so each get builds a new controller.
    super("com.oblatia.pregnancy.plugin.controller.HomeRemindDetailController", "members/com.oblatia.pregnancy.plugin.controller.HomeRemindDetailController", false, HomeRemindDetailController.class);
  }

  @Override
  public void attach(Linker linker) {
    homeRemindDetailManager = (Binding<HomeRemindDetailManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager", HomeRemindDetailController.class, getClass().getClassLoader());
    // members binding of the parent class
    baseController = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", HomeRemindDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members-injection set and nothing goes in getBindings, because the
    // constructor takes no arguments and every dependency arrives through fields.
    injectMembersBindings.add(homeRemindDetailManager);
    injectMembersBindings.add(baseController);
  }

  @Override
  public HomeRemindDetailController get() {
    return newHomeRemindDetailController();
  }

  @Override
  public void injectMembers(HomeRemindDetailController object) {
    injectController(object);
  }

  public HomeRemindDetailController newHomeRemindDetailController() {
    HomeRemindDetailController result = new HomeRemindDetailController();
    injectController(result);
    return result;
  }


  public void injectController(HomeRemindDetailController object) {
    // The controller's own field is set first, then the parent's members are injected into the
    // same object.
    object.homeRemindDetailManager = homeRemindDetailManager.get();
    // members injection of parent class
    baseController.injectMembers(object);
  }
}
