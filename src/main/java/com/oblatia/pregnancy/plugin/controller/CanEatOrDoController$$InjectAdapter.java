/*
 * Supplies CanEatOrDoController instances to Dagger's object graph. attach looks up the bindings
 * for the manager field and for BaseController's members. get builds a controller with its
 * no-argument constructor and then fills its fields through injectMembers. attach must have run
 * before get or injectMembers, since both read the bindings it stores.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CanEatOrDoController$$InjectAdapter extends Binding<CanEatOrDoController>
    implements MembersInjector<CanEatOrDoController>, Provider<CanEatOrDoController> {
  private Binding<CanEatOrDoManager> manager;
  private Binding<BaseController> supertype;

  public CanEatOrDoController$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get call builds a new
    // controller.
    super("com.oblatia.pregnancy.plugin.controller.CanEatOrDoController", "members/com.oblatia.pregnancy.plugin.controller.CanEatOrDoController", false, CanEatOrDoController.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<CanEatOrDoManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.CanEatOrDoManager", CanEatOrDoController.class, getClass().getClassLoader());
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", CanEatOrDoController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are member-injection dependencies; getBindings receives nothing because the
    // constructor takes no arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanEatOrDoController get() {
    CanEatOrDoController result = new CanEatOrDoController();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CanEatOrDoController object) {
    object.manager = manager.get();
    // The subclass field is set first, then BaseController's own injected fields are filled
    // through the supertype binding.
    supertype.injectMembers(object);
  }

}
