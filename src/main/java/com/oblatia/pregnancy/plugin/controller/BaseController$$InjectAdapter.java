package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.biz.control.VelmefenController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link BaseController} and injects its
 * {@link javax.inject.Inject}-annotated fields.
 */
@SuppressWarnings("unchecked")
public final class BaseController$$InjectAdapter extends Binding<BaseController> implements Provider<BaseController>, MembersInjector<BaseController> {
  private Binding<VelmefenController> supertype;

  public BaseController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.BaseController", "members/com.oblatia.pregnancy.plugin.controller.BaseController", false, BaseController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // BaseController declares no injected fields, so only the VelmefenController members are
    // requested, as a members-only binding.
    supertype = (Binding<VelmefenController>) linker.requestBinding("members/com.oblatia.framework.biz.control.VelmefenController", BaseController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The superclass members are the only dependency. No constructor dependencies exist.
    injectMembersBindings.add(supertype);
  }

  @Override
  public BaseController get() {
    // The plain constructor runs first, and the VelmefenController members are injected afterwards.
    BaseController result = new BaseController();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies from members of an object instance.
   */
  @Override
  public void injectMembers(BaseController object) {
    // There are no fields of its own to set, so injection is delegated entirely to the superclass
    // binding.
    supertype.injectMembers(object);
  }
}
