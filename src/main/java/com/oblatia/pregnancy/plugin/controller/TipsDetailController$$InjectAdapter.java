/*
 * Dagger 1 binding for TipsDetailController. attach looks up bindings for the TipsDetailManager
 * and ShareManager fields and for BaseController's members. get builds a controller with the
 * no-arg constructor and then injects it. injectController fills manager and shareManager first,
 * then lets the BaseController binding inject the inherited fields.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.manager.TipsDetailManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for TipsDetailController.
 */
public final class TipsDetailController$$InjectAdapter extends Binding<TipsDetailController> implements MembersInjector<TipsDetailController>, Provider<TipsDetailController> {
  private Binding<TipsDetailManager> managerBinding;
  private Binding<ShareManager> shareManagerBinding;
  private Binding<BaseController> baseControllerBinding;

  @Override
  public TipsDetailController get() {
    // Each call builds a new instance; nothing is cached.
    return createController();
  }

  @Override
  public void injectMembers(Object arg) {
    injectController((TipsDetailController)arg);
  }

  public TipsDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.TipsDetailController", "members/com.oblatia.pregnancy.plugin.controller.TipsDetailController", false, TipsDetailController.class);
  }

  @Override
  public void attach(Linker linker) {
    managerBinding = (Binding<TipsDetailManager>)linker.requestBinding("com.oblatia.pregnancy.plugin.manager.TipsDetailManager", TipsDetailController.class, getClass().getClassLoader());
    shareManagerBinding = (Binding<ShareManager>)linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ShareManager", TipsDetailController.class, getClass().getClassLoader());
    // The members/ key requests only field injection for the superclass, since the instance is
    // created here.
    baseControllerBinding = (Binding<BaseController>)linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", TipsDetailController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> javaType, Set<Binding<?>> markBindings) {
    // All three bindings go into markBindings; javaType gets none.
    markBindings.add(managerBinding);
    markBindings.add(shareManagerBinding);
    markBindings.add(baseControllerBinding);
  }

  public TipsDetailController createController() {
    TipsDetailController result = new TipsDetailController();
    injectController(result);
    return result;
  }

  /**
   * Works only after attach; it is also reached through injectMembers for instances created
   * elsewhere.
   */
  public void injectController(TipsDetailController object) {
    object.manager = managerBinding.get();
    object.shareManager = shareManagerBinding.get();

    baseControllerBinding.injectMembers(object);
  }
}
