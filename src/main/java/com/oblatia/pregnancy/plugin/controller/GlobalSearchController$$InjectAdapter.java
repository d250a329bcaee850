/*
 * Builds GlobalSearchController instances for Dagger and fills their injected fields. attach must
 * run before get or injectMembers, because it looks up the bindings that injectFields later reads:
 * the two manager fields and the BaseController members. getDependencies reports those three
 * bindings so the graph can check them.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link GlobalSearchController} and injects its fields.
 */
public final class GlobalSearchController$$InjectAdapter extends Binding<GlobalSearchController>
    implements MembersInjector<GlobalSearchController>, Provider<GlobalSearchController> {
  /**
   * Null until attach runs; injectFields reads each one.
   */
  private Binding<GlobalSearchManager> globalSearchManagerBinding;
  private Binding<OblatiaStatisticalManager> oblatiaStatisticalManagerBinding;
  private Binding<BaseController> baseControllerBinding;

  public GlobalSearchController$$InjectAdapter() {
    // The keys are the plain class name for get and the members/ prefixed name for injectMembers;
    // false marks the binding as not a singleton, so each get yields a new object.
    super("com.oblatia.pregnancy.plugin.controller.GlobalSearchController", "members/com.oblatia.pregnancy.plugin.controller.GlobalSearchController", false, GlobalSearchController.class);
  }

  /**
   * Requests the bindings of the injected fields and of the base class members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    globalSearchManagerBinding = (Binding<GlobalSearchManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.GlobalSearchManager", GlobalSearchController.class, getClass().getClassLoader());
    oblatiaStatisticalManagerBinding = (Binding<OblatiaStatisticalManager>) linker.requestBinding("com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager", GlobalSearchController.class, getClass().getClassLoader());
    // Only BaseController's members are requested, not a provider, so the base class fields are
    // filled on the same object rather than on a newly made one.
    baseControllerBinding = (Binding<BaseController>) linker.requestBinding("members/com.oblatia.pregnancy.plugin.controller.BaseController", GlobalSearchController.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, since the constructor takes no
    // arguments.
    injectMembersBindings.add(globalSearchManagerBinding);
    injectMembersBindings.add(oblatiaStatisticalManagerBinding);
    injectMembersBindings.add(baseControllerBinding);
  }

  /**
   * Creates a new instance and injects its fields.
   */
  public GlobalSearchController newInstance() {
    GlobalSearchController result = new GlobalSearchController();
    injectFields(result);
    return result;
  }

  /**
   * Injects the fields of the given instance, then the base class members.
   */
  public void injectFields(GlobalSearchController object) {
    object.globalSearchManager = globalSearchManagerBinding.get();
    object.oblatiaStatisticalManager = oblatiaStatisticalManagerBinding.get();
    baseControllerBinding.injectMembers(object);
  }

  @Override
  public void injectMembers(GlobalSearchController object) {
    injectFields(object);
  }

  @Override
  public GlobalSearchController get() {
    return newInstance();
  }
}
