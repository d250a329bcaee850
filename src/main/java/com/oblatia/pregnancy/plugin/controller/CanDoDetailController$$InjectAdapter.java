package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanDoDetailManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link CanDoDetailController} and injects its
 * {@link javax.inject.Inject}-annotated fields.
 */
@SuppressWarnings("unchecked")
public final class CanDoDetailController$$InjectAdapter extends Binding<CanDoDetailController> implements Provider<CanDoDetailController>, MembersInjector<CanDoDetailController> {
  private Binding<CanDoDetailManager> canDoDetailManager;
  private Binding<BaseController> supertype;

  public CanDoDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.CanDoDetailController", "members/com.oblatia.pregnancy.plugin.controller.CanDoDetailController", false, CanDoDetailController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key is the manager's fully qualified class name, requested as a normal provider binding.
    canDoDetailManager = (Binding<CanDoDetailManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.CanDoDetailManager", CanDoDetailController.class, getClass().getClassLoader());
    // The members-only superclass binding; it never constructs a BaseController.
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", CanDoDetailController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are listed, because the constructor takes no arguments.
    injectMembersBindings.add(canDoDetailManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanDoDetailController get() {
    // A plain construction followed by field injection; the manager is null until injectMembers
    // returns.
    CanDoDetailController result = new CanDoDetailController();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies from members of an object instance.
   */
  @Override
  public void injectMembers(CanDoDetailController object) {
    // The manager is set before the supertype injection runs, mirroring the field order in
    // attach().
    object.manager = canDoDetailManager.get();
    supertype.injectMembers(object);
  }
}
