package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.CanEatDetailManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link CanEatDetailController} and injects its
 * {@link javax.inject.Inject}-annotated fields.
 */
@SuppressWarnings("unchecked")
public final class CanEatDetailController$$InjectAdapter extends Binding<CanEatDetailController> implements Provider<CanEatDetailController>, MembersInjector<CanEatDetailController> {
  private Binding<CanEatDetailManager> canEatDetailManager;
  private Binding<ShareManager> shareManager;
  private Binding<BaseController> supertype;

  public CanEatDetailController$$InjectAdapter() {
    super("com.oblatia.pregnancy.plugin.controller.CanEatDetailController", "members/com.oblatia.pregnancy.plugin.controller.CanEatDetailController", false, CanEatDetailController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // A provider binding keyed by the manager's class name, resolved through this adapter's class
    // loader.
    canEatDetailManager = (Binding<CanEatDetailManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.CanEatDetailManager", CanEatDetailController.class, getClass().getClassLoader());
    // The share manager is resolved the same way; both come before the members-only supertype
    // binding.
    shareManager = (Binding<ShareManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.ShareManager", CanEatDetailController.class, getClass().getClassLoader());
    supertype = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", CanEatDetailController.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Three members-injection dependencies and no constructor dependencies, because construction
    // takes no arguments.
    injectMembersBindings.add(canEatDetailManager);
    injectMembersBindings.add(shareManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CanEatDetailController get() {
    // The fields are null until injectMembers finishes.
    CanEatDetailController result = new CanEatDetailController();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies from members of an object instance.
   */
  @Override
  public void injectMembers(CanEatDetailController object) {
    // The subclass fields are set first, then the supertype fills the BaseController and
    // VelmefenController members.
    object.manager = canEatDetailManager.get();
    object.shareManager = shareManager.get();
    supertype.injectMembers(object);
  }
}
