/*
 * Lets Dagger create and inject TaiDongController: attach must resolve both bindings before get or
 * injectMembers is called, and injection fills the lazy manager field and then the base class's
 * fields.
 */
package com.oblatia.pregnancy.tools.controller;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.manager.TaiDongManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TaiDongController$$InjectAdapter extends Binding<TaiDongController> implements MembersInjector<TaiDongController>, Provider<TaiDongController> {
  private Binding<Lazy<TaiDongManager>> manager;
  private Binding<PregnancyToolBaseController> supertype;

  public TaiDongController$$InjectAdapter() {
    // The keys name the class and its members. The false flag leaves it unscoped, so each get
    // builds a new controller.
    super("com.oblatia.pregnancy.tools.controller.TaiDongController", "members/com.oblatia.pregnancy.tools.controller.TaiDongController", false, TaiDongController.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<Lazy<TaiDongManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.TaiDongManager>", TaiDongController.class, getClass().getClassLoader());
    supertype = (Binding<PregnancyToolBaseController>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseController", TaiDongController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableField) {
    // Both are field dependencies. The no-argument constructor adds nothing to the constructor
    // set.
    injectableField.add(manager);
    injectableField.add(supertype);
  }

  @Override
  public TaiDongController get() {
    TaiDongController result = new TaiDongController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TaiDongController object) {
    // If attach has not run, manager is still null here and this throws NullPointerException.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
